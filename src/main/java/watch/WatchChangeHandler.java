/*
 * Single-method callback that takes one response message to handle.
 */
package watch;

import io.grpc.r_2;

public interface WatchChangeHandler {
  void handle(r_2 responseMessage);
}
