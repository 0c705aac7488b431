/*
 * While the monitor reports running, takes each message from the session's sendQueue and passes it
 * to handleDisconnect; a failure goes to monitor.onError and the loop carries on.
 */
package app.ui;

final class InboundLoop implements Runnable {
  private StreamingConnection session;

  InboundLoop(StreamingConnection session) {
    this.session = session;
  }

  @Override
  public final void run() {
    while(session.monitor.isRunning()) {
      try {
        byte[] message = (byte[])session.sendQueue.take();
        session.handleDisconnect(message);
      }
      catch (Exception e) {
        session.monitor.onError(e);
      }
    }
  }
}
