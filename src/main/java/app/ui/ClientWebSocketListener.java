/*
 * Adapts AsyncHttpClient WebSocket events to a WebSocketEventListener. onOpen stores the socket
 * and reports a connect for the given transport, and onClose clears it and reports a disconnect.
 * Errors are forwarded, while ping and pong frames are only logged. The socket field is volatile
 * so that getSocket on another thread sees the latest open or close; it is null before onOpen and
 * after onClose.
 */
package app.ui;

import java.util.Arrays;

import org.asynchttpclient.ws.WebSocket;
import org.asynchttpclient.ws.WebSocketListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientWebSocketListener implements WebSocketListener {
  private static final Logger logger = LoggerFactory
      .getLogger(ClientWebSocketListener.class);

  private final WebSocketConnection transport;
  private final WebSocketEventListener callback;

  private volatile WebSocket socket;

  public ClientWebSocketListener(final WebSocketConnection transport,
      final WebSocketEventListener callback) {
    this.transport = transport;
    this.callback = callback;
  }

  public final WebSocket getSocket() {
    return socket;
  }

  @Override
  public final void onOpen(final WebSocket socket) {
    this.socket = socket;
    this.callback.onConnect(this.transport);
  }

  @Override
  public final void onError(final Throwable t) {
    callback.onError(t);
  }

  @Override
  public final void onPingFrame(final byte[] payload) {
    logger.info("received ping: " + Arrays.toString(payload));
  }

  @Override
  public final void onPongFrame(final byte[] payload) {
    logger.info("received pong: " + Arrays.toString(payload));
  }

  @Override
  public final void onClose(final WebSocket socket, int code, String reason) {
    this.socket = null;
    this.callback.onDisconnect(this.transport);
  }
}
