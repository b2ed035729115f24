/*
 * Adapts a Status result holder to a Task<Void>. It succeeds on some status codes and fails with
 * an ApiException on the rest.
 */
package wearable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.internal.BaseImplementation;

final class VoidResultCallback implements BaseImplementation.ResultHolder {
  final TaskCompletionSource<Void> taskSource;

  VoidResultCallback(TaskCompletionSource<Void> taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public final void setFailedResult(Status status) {
    taskSource.setException(new ApiException(status));
  }

  @Override
  public final void setResult(Object r) {
    // The result is cast to Status, so other types throw ClassCastException.
    int statusCode = ((Status) r).getStatusCode();
    // Codes 0 and 4001 both complete the task with null. Any other code fails it through
    // setFailedResult.
    if (statusCode == 0 || statusCode == 4001) {
      taskSource.setResult(null);
    } else {
      setFailedResult((Status) r);
    }
  }
}
