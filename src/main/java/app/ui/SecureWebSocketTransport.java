/*
 * The secure WebSocket form of WebSocketTransport: it accepts only WEBSOCKET2_SECURE and opens
 * each connection with AsyncWebSocketConnection.
 */
package app.ui;

import java.net.URI;

import com.obvevex.ostp.configuration.Configuration2;

public final class SecureWebSocketTransport extends WebSocketTransport {
   public SecureWebSocketTransport(Configuration2 config, SessionConfig sessionConfig, TransportType type, TransportListener listener) {
      super(config, sessionConfig, type, listener);
   }

   @Override
   public final TransportType[] getSupportedTypes() {
      return new TransportType[]{TransportType.WEBSOCKET2_SECURE};
   }

   /**
    * Called by WebSocketTransport.connectTransport on each connect, so every connect gets a new
    * object.
    */
   @Override
   public final WebSocketConnection createConnection(URI path, WebSocketEventListener listener) {
      return new AsyncWebSocketConnection(path, listener);
   }
}
