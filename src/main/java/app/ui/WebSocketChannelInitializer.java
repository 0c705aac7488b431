/*
 * Sets up the pipeline of a new client channel for one NettyWebSocketTransport. An optional TLS
 * handler comes first, then the HTTP response decoder and request encoder used for the handshake,
 * and the transport last as the inbound handler. The order matters: inbound bytes must be
 * decrypted before decoding, and outbound requests encoded before encryption.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpRequestEncoder;
import io.netty.handler.codec.http.HttpResponseDecoder;
import io.netty.handler.ssl.SslHandler;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

final class WebSocketChannelInitializer extends ChannelInitializer<Channel> {
  private boolean secure;
  private NettyWebSocketTransport connection;

  WebSocketChannelInitializer(final WebSocketTransportFactory factory,
      boolean secure, NettyWebSocketTransport connection) {
    this.secure = secure;
    this.connection = connection;
  }

  @Override
  protected final void initChannel(Channel channel) throws KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
      UnrecoverableKeyException {
    final SocketChannel ch = ((SocketChannel) channel);
    if (this.secure) {
      final SslHandler handler = SslHandlers.createHandler(true);

      ch.pipeline().addLast("ssl", handler);
    }

    ch.pipeline().addLast("decoder", new HttpResponseDecoder());
    ch.pipeline().addLast("encoder", new HttpRequestEncoder());
    // The transport is a single handler instance, so each initializer serves one channel.
    ch.pipeline().addLast("ws-handler", this.connection);
  }
}
