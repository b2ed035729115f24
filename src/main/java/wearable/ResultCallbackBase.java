/*
 * Base for callbacks that hand a single result object to an e_2 callback. Subclasses build the
 * result and call setResultOnce.
 */
package wearable;

abstract class ResultCallbackBase extends StatusCallbackBase {
  private com.google.android.gms.common.api.internal.e_2 callback;

  public ResultCallbackBase(com.google.android.gms.common.api.internal.e_2 callback) {
    this.callback = callback;
  }

  // Delivers the result at most once, then drops the callback.
  public final void setResultOnce(Object result) {
    // Reading the field into a local means the null test and the setResult call see the same
    // reference.
    com.google.android.gms.common.api.internal.e_2 callback = this.callback;
    if (callback != null) {
      callback.setResult(result);
      // Clearing the reference after delivery makes every later call a no-op and releases the
      // callback.
      this.callback = null;
    }
  }
}
