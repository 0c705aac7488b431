/*
 * While the monitor reports running, hands each message from the session's receiveQueue to the
 * session listener. A failure is only logged, so one bad message does not stop delivery.
 */
package app.ui;

final class OutboundLoop implements Runnable {
  private StreamingConnection session;

  OutboundLoop(StreamingConnection session) {
    this.session = session;
  }

  @Override
  public final void run() {
    while(session.monitor.isRunning()) {
      try {
        byte[] message = (byte[])session.receiveQueue.take();
        session.listener.onMessage(message);
      }
      catch (Exception e) {
        session.logger.error(e.getMessage(), e);
      }
    }
  }
}
