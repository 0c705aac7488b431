/*
 * Transport variant for the secure WebSocket type: it reports only WEBSOCKET_SECURE and creates
 * each connection through the shared WebSocketTransportFactory. The factory chooses TLS from the
 * URI scheme, not from this class.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.net.URI;

public final class SecureWebSocketConnector extends WebSocketTransport {

  public SecureWebSocketConnector(Configuration2 configuration,
      SessionConfig sessionConfig, TransportType transportType,
      TransportListener listener) {
    super(configuration, sessionConfig, transportType, listener);
  }

  @Override
  public final TransportType[] getSupportedTypes() {
    return new TransportType[] { TransportType.WEBSOCKET_SECURE };
  }

  @Override
  public final WebSocketConnection createConnection(URI uri,
      WebSocketEventListener listener) {
    final WebSocketTransportFactory factory = WebSocketTransportFactory.getInstance();
    final WebSocketConnection transport = factory.createTransport(uri, listener);

    return transport;
  }
}
