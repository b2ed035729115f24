/*
 * Adapts a Status-based result holder to a Task<Boolean>. It maps status codes to true, false or
 * an ApiException failure.
 */
package wearable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.internal.BaseImplementation;

final class BooleanResultCallback implements BaseImplementation.ResultHolder {
  final TaskCompletionSource<Boolean> taskSource;

  BooleanResultCallback(TaskCompletionSource<Boolean> taskSource) {
    this.taskSource = taskSource;
  }

  @Override
  public final void setFailedResult(Status status) {
    taskSource.setException(new ApiException(status));
  }

  @Override
  public final void setResult(Object r) {
    // Status code 0 completes the task with TRUE and 4002 completes it with FALSE. Every other
    // code, including both checks failing, goes through setFailedResult and fails the task with an
    // ApiException.
    Status status = (Status) r;
    int statusCode = status.getStatusCode();
    if (statusCode == 0) {
      taskSource.setResult(Boolean.TRUE);
    } else if (statusCode != 4002) {
      setFailedResult(status);
    } else {
      taskSource.setResult(Boolean.FALSE);
    }
  }
}
