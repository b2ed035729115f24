/*
 * Overrides onStatus with an empty body, so any status delivered to it is discarded.
 */
package wearable;

import com.google.android.gms.common.api.Status;

final class StatusOnlyCallback extends StatusCallbackBase {
  @Override
  public final void onStatus(final Status status) {
  }
}
