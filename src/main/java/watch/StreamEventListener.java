/*
 * Callbacks for a stream opening and for its closing with a status argument.
 */
package watch;

import io.grpc.y_2;

public interface StreamEventListener {

  void onOpen();

  void onClose(y_2 status);

}
