package com.caldalix.valdilator.rpc;

/**
 * Callbacks.
 */
public interface RpcCallbacks {

  /**
   * Data notification.
   *
   * @param data Data.
   *
   * @param correlationId Correlation ID.
   */
  void onMessage(Object correlationId, byte[] data);


  /**
   * Notification that the connection has disconnected.
   */
  void onDisconnect();
}
