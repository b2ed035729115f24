package dialogs;

/**
 * Callback of a message that reports when it is gone.
 */
public class DialogCallbacks {
    public interface Callback {
        void onResult(Object result);
    }
}
