/*
 * Opens one binary WebSocket to a fixed URI with AsyncHttpClient, through an HTTP proxy when
 * ProxyResolver returns one for that URI. The proxy is looked up once, at construction. connect
 * builds a new client and gives the upgrade handler a ClientWebSocketListener that holds this
 * connection and the event listener, then waits for the upgrade. The socket lives in that
 * listener, so send and disconnect reach it through socketListener, and disconnect also closes the
 * client that connect stored.
 */
package app.ui;

import java.net.InetSocketAddress;
import java.net.URI;

import org.asynchttpclient.DefaultAsyncHttpClient;
import org.asynchttpclient.DefaultAsyncHttpClientConfig;
import org.asynchttpclient.proxy.ProxyServer;
import org.asynchttpclient.proxy.ProxyType;
import org.asynchttpclient.ws.WebSocket;
import org.asynchttpclient.ws.WebSocketUpgradeHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;

public final class AsyncWebSocketConnection implements WebSocketConnection {
   private static final Logger log = LoggerFactory.getLogger(AsyncWebSocketConnection.class);
   private final WebSocketEventListener listener;
   private final URI uri;
   private final InetSocketAddress proxyAddress;
   private volatile ClientWebSocketListener socketListener;
   private volatile DefaultAsyncHttpClient client;

   public AsyncWebSocketConnection(URI uri, WebSocketEventListener listener) {
      AppUtils.requireNonNull(uri);
      AppUtils.requireNonNull(listener);
      this.uri = uri;
      this.listener = listener;
      // Resolved only here, so every later connect reuses this address.
      this.proxyAddress = ProxyResolver.findProxy(ConfigManager.getConfiguration(), uri.toString());
   }

   @Override
   public final void connect() {
      try {
         DefaultAsyncHttpClientConfig.Builder clientConfigBuilder = new DefaultAsyncHttpClientConfig.Builder();
         if(this.proxyAddress != null) {
            // The proxy port is given for both plain and secured traffic, with no realm, so no
            // proxy credentials are sent, and HTTP as the proxy type.
            ProxyServer proxy = new ProxyServer(this.proxyAddress.getHostName(), this.proxyAddress.getPort(), this.proxyAddress.getPort(), (org.asynchttpclient.Realm)null, null, ProxyType.HTTP);
            clientConfigBuilder.setProxyServer(proxy);
         }

         // Fixed here: the UserAgent setting that HttpConfig reads does not reach this client.
         clientConfigBuilder.setUserAgent("VTL");
         DefaultAsyncHttpClientConfig clientConfig = clientConfigBuilder.build();
         // Kept in a local for the request below and in the field so that disconnect can close it.
         DefaultAsyncHttpClient client = this.client = new DefaultAsyncHttpClient(clientConfig);
         org.asynchttpclient.ws.WebSocketUpgradeHandler.Builder upgradeHandlerBuilder = new org.asynchttpclient.ws.WebSocketUpgradeHandler.Builder();
         this.socketListener = new ClientWebSocketListener(this, this.listener);
         WebSocketUpgradeHandler handler = upgradeHandlerBuilder.addWebSocketListener(this.socketListener).build();
         // Blocks until the upgrade completes; a failure is logged and rethrown, so the caller's
         // connect fails too.
         client.prepareGet(this.uri.toString()).execute(handler).get();
      } catch (Exception e) {
         log.error(e.getMessage(), e);
         throw AbstractConnection.sneakyThrow(e);
      }

   }

   @Override
   public final void disconnect() {
      ClientWebSocketListener listener;
      WebSocket socket;
      // The socket is null until the upgrade completes, so a connection that never connected skips
      // the close frame. A failing close is only logged, so the client below is still closed.
      if((listener = this.socketListener) != null && (socket = listener.getSocket()) != null) {
         try {
            socket.sendCloseFrame();
         } catch (Exception e) {
            log.error(e.getMessage(), e);
         }

      }
      // The client connect made, with its threads, goes with the connection, connected or not.
      if(this.client != null) {
         this.client.close();
      }
   }

   @Override
   public final void send(byte[] frame) {
      // Needs a prior connect: socketListener is null before it, and the socket is used without a
      // check.
      WebSocket socket = this.socketListener.getSocket();
      socket.sendBinaryFrame(frame);
   }
}
