package app.callback;

/**
 * Carries both outcomes. Failures arrive as a message string, not an exception.
 */
public interface FailureCallback {
    void onFailure(String msg);
    void onSuccess(Object result);
}
