/*
 * Singleton factory that turns a ws or wss URI into a NettyWebSocketTransport that is not yet
 * connected. Each call makes its own NIO event loop group and bootstrap, a version 13 handshaker
 * with a User-Agent header, and a channel initializer that adds TLS when the scheme is wss. The
 * caller must then call connect on the returned transport.
 */
package app.ui;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.URI;

/**
 * Creates Netty-based WebSocket connections for ws and wss URIs.
 */
public final class WebSocketTransportFactory {
  private static final WebSocketTransportFactory instance = new WebSocketTransportFactory();

  private WebSocketTransportFactory() {
    // prevent instances
  }

  public static WebSocketTransportFactory getInstance() {
    return instance;
  }

  public final WebSocketConnection createTransport(URI uri,
      WebSocketEventListener callback) {
    try {
      final String scheme = uri.getScheme();
      // The check ignores case, so WSS is accepted. Any other scheme, such as http, fails with
      // IllegalArgumentException, and a URI without a scheme fails on the null returned by
      // getScheme.
      if (scheme.equalsIgnoreCase("ws") == false
          && scheme.equalsIgnoreCase("wss") == false) {
        throw new IllegalArgumentException("Unsupported protocol: " + scheme);
      }
  
      final boolean https = scheme.equalsIgnoreCase("wss");
      final NioEventLoopGroup group = new NioEventLoopGroup();
      final Bootstrap bootstrap = new Bootstrap().channel(NioSocketChannel.class)
          .group(group);
  
      final HttpHeaders headers = new DefaultHttpHeaders();
      headers.add("User-Agent", "VTL");
  
      // The null means no subprotocol is requested, and false disallows extensions.
      final WebSocketClientHandshaker handshaker = WebSocketClientHandshakerFactory
          .newHandshaker(uri, WebSocketVersion.V13, null, false, headers);
  
      final NettyWebSocketTransport transport = new NettyWebSocketTransport(
          uri, bootstrap, callback, handshaker);
  
      // The bootstrap handler is set only after the transport exists, because the initializer
      // places that transport at the end of each pipeline.
      final ChannelInitializer<?> initializer = new WebSocketChannelInitializer(this,
          https, transport);
      bootstrap.handler(initializer);
  
      return transport;
    } catch (Exception ex) {
      throw ex;
    }
  }
}
