/*
 * Reads frames from one input stream and queues them on the session's receiveQueue, which
 * OutboundLoop drains. Unlike the queue loops, the first failure ends this loop after it is
 * reported to monitor.onError.
 */
package app.ui;

import java.io.InputStream;

final class StreamReadLoop implements Runnable {
  private InputStream input;
  private StreamingConnection session;

  StreamReadLoop(StreamingConnection session, InputStream input) {
    this.session = session;
    this.input = input;
  }

  @Override
  public final void run() {
    try {
      while (session.monitor.isRunning()) {
        byte[] message = session.encoder.readFrame(input);
        MessageQueues.enqueue(session.receiveQueue, message);
      }
    }
    catch (Exception e) {
      session.monitor.onError(e);
    }
  }
}
