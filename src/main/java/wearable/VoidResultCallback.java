package wearable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class VoidResultCallback implements com.google.android.gms.common.api.internal.e_2 {
  final TaskCompletionSource<Void> taskSource;

  VoidResultCallback(TaskCompletionSource<Void> taskSource) {
    this.taskSource = taskSource;
  }

  public final void setFailure(Status status) {
    taskSource.setException(new ApiException(status));
  }

  @Override
  public final void setResult(Object r) {
    int statusCode = ((Status) r).q1();
    // Status 4001 is handled like 0: the task completes with null rather than failing with an
    // ApiException.
    if (statusCode == 0 || statusCode == 4001) {
      taskSource.setResult(null);
    } else {
      setFailure((Status) r);
    }
  }
}
