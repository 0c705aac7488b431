/*
 * Runs an AbstractConnection over a WebSocket whose implementation a subclass picks through
 * createConnection. connectTransport makes a new connection with the shared adapter and connects
 * it, and doSend writes to it. cleanup disconnects it and drops it, so doSend needs a connect
 * since the last cleanup.
 */
package app.ui;

import java.io.IOException;
import java.net.URI;

import com.obvevex.ostp.configuration.Configuration2;

public abstract class WebSocketTransport extends AbstractConnection {
   private volatile WebSocketConnection connection;
   /**
    * One adapter serves every connection this transport creates.
    */
   private final WebSocketEventListener listener2 = new WebSocketEventAdapter(this);

   protected WebSocketTransport(Configuration2 config, SessionConfig sessionConfig, TransportType type, TransportListener listener) {
      super(config, sessionConfig, type, listener);
   }

   public abstract WebSocketConnection createConnection(URI uri, WebSocketEventListener listener);

   @Override
   protected final void cleanup() {
      WebSocketConnection socket;
      if((socket = this.connection) != null) {
         try {
            socket.disconnect();
         } catch (Exception e) {
            this.logger.error(e.getMessage(), e);
         }

         // Cleared even when disconnect fails, so the next connect starts fresh.
         this.connection = null;
      }

   }

   @Override
   protected final void stopTransport() {
   }

   @Override
   protected final int doSend(byte[] message) {
      // Returns 0 rather than a send count as SecureSocketTransport does.
      this.connection.send(message);
      return 0;
   }

   @Override
   protected final void loadInitData() throws ConfigurationException, IOException {
      super.loadInitData();
   }

   @Override
   protected final void connectTransport() {
      this.connection = this.createConnection(this.uri, this.listener2);
      this.connection.connect();
   }

   @Override
   protected final String getPath(Configuration2 config) {
      String path = super.getPath(config);
      // Appended to the base path as it is: "/api" gives "/api/websocket", and a base ending in
      // '/' gives a double slash.
      String wsPath = config.getValue(String.class, "WebSocketPath", "/websocket");
      return path + wsPath;
   }
}
