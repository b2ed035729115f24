/*
 * Callback contract that reports either a failure message or a typed result.
 */
package app.callback;

public interface FailureCallback<T> {
    void onFailure(String msg);
    void onSuccess(T result);
}
