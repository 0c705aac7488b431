package com.caldalix.valdilator.rpc;

import app.ui.ConnectionState2;
import app.ui.SessionConfig;
import app.ui.SessionDataListener;
import app.ui.SessionStatusListener;

import java.util.concurrent.CountDownLatch;

/**
 * Client-server binary connection status listener.
 */
final class ConnectionStatusHandler implements SessionDataListener {

  private SessionTransport owner;

  private CountDownLatch latch;
  private SessionStatusListener listener;
  private SessionConfig config;


  /**
   * Create the instance.
   *
   * @param owner Owning object.
   * @param latch Counted down when connected or on error.
   * @param listener Connection status listener, optional.
   * @param config The connection settings.
   */
  ConnectionStatusHandler(final SessionTransport owner, final CountDownLatch latch, final SessionStatusListener listener, final SessionConfig config) {
    super();
    this.owner = owner;
    this.latch = latch;
    this.listener = listener;
    this.config = config;
  }


  /** {@inheritDoc} */
  @Override
  public final void onStatusChanged(final ConnectionState2 from, final ConnectionState2 to) {
    // check for disconnect
    if ((owner.listener != null) && ((to == ConnectionState2.LOGICAL_DISCONNECTED) || (to == ConnectionState2.PHYSICAL_DISCONNECTED)
        || (to == ConnectionState2.SHUTDOWN))) {
      // Fires on every disconnect-type transition; each pending caller is released once.
      owner.listener.onDisconnect();
    }

    // release 'latch' if not yet released
    if (latch.getCount() > 0) {
      owner.log.info("status: " + to);

      // need to release if disconnected - otherwise, can hang waiting for timeout
      if ((to == ConnectionState2.LOGICAL_CONNECTED) || (to == ConnectionState2.SHUTDOWN) || (owner.connection.getDisconnection() != null)) {
        latch.countDown();
      }
    }

    // delegate to actual listener
    if (listener != null) {
      listener.onStatusChanged(from, to);
    }
  }


  /** {@inheritDoc} */
  @Override
  public final void onData(final byte[] data) {
    // The username serves as the correlation ID; a listener must be set first or this fails on
    // null.
    owner.listener.onMessage(config.getUsername(), data);
  }
}
