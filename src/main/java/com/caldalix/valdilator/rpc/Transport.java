package com.caldalix.valdilator.rpc;

import app.ui.Lifecycle;

import java.io.IOException;

/**
 * Connection transport(tm).
 */
public interface Transport extends Lifecycle {

  /**
   * Send the data.
   *
   * @param data Data.
   *
   * @throws IOException If cannot write data.
   * @throws InterruptedException If the calling thread is interrupted waiting for data to send.
   */
  void send(byte[] data) throws IOException, InterruptedException;


  /**
   * Wire-up the listener; normally, packet listener.
   *
   * @param listener Callback to notify.
   */
  void setListener(RpcCallbacks listener);
}
