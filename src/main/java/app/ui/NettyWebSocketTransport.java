/*
 * Client side of a WebSocket over Netty: one object is both the pipeline's inbound handler and the
 * WebSocketConnection that the rest of the app calls. connect resolves the port, opens the channel
 * through the bootstrap and sends the handshake request. The first inbound message is then taken
 * as the handshake response, and after that frames are dispatched to the callback. Channel loss
 * and caught exceptions reach the callback as disconnect and error. The channel field is set only
 * by connect, so disconnect does nothing before it and send needs it set.
 */
package app.ui;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Netty client handler that performs the WebSocket handshake and dispatches
 * incoming frames (pong, close, binary, text) to the callback.
 */
public final class NettyWebSocketTransport extends ChannelInboundHandlerAdapter
    implements WebSocketConnection {
  private static final Logger logger = LoggerFactory
      .getLogger(NettyWebSocketTransport.class);

  private final URI uri;
  private final Bootstrap bootstrap;
  private final WebSocketEventListener callback;
  private final WebSocketClientHandshaker handshaker;

  /**
   * Volatile so that a channel set by connect is seen by threads that later call disconnect or
   * send.
   */
  private volatile Channel channel;

  public NettyWebSocketTransport(URI uri, Bootstrap bootstrap,
      WebSocketEventListener callback, WebSocketClientHandshaker handshaker) {
    AppUtils.requireNonNull(uri);
    AppUtils.requireNonNull(bootstrap);
    AppUtils.requireNonNull(callback);
    AppUtils.requireNonNull(handshaker);
    this.uri = uri;
    this.bootstrap = bootstrap;
    this.callback = callback;
    this.handshaker = handshaker;
  }

  @Override
  public final void channelActive(ChannelHandlerContext ctx) throws Exception {
    super.channelActive(ctx);
  }

  @Override
  public final void channelInactive(ChannelHandlerContext ctx) {
    // Runs whenever the channel goes inactive, including after a close frame, a disconnect call or
    // exceptionCaught closing it.
    this.callback.onDisconnect(this);
  }

  @Override
  public final void channelRead(ChannelHandlerContext ctx, Object msg)
      throws WebSocketException {
    final Channel ch = ctx.channel();
    // Until the handshake is complete, the message is treated as the server's upgrade response and
    // cast to FullHttpResponse. finishHandshake checks it and switches the pipeline to WebSocket
    // frames, and only then is onConnect fired.
    if (!this.handshaker.isHandshakeComplete()) {
      this.handshaker.finishHandshake(ch, (FullHttpResponse) msg);
      this.callback.onConnect(this);
      return;
    }

    // After the handshake an HTTP response is not expected. Its status and UTF-8 body go into the
    // exception, which Netty passes on to exceptionCaught.
    if (msg instanceof FullHttpResponse) {
      final FullHttpResponse response = (FullHttpResponse) msg;
      throw new WebSocketException("Unexpected HttpResponse (status=" + response.getStatus()
          + ", content=" + response.content().toString(CharsetUtil.UTF_8) + ")");
    }

    if (msg instanceof PongWebSocketFrame) {
      logger.info("WebSocket Client received pong");
    } else if (msg instanceof CloseWebSocketFrame) {
      logger.info("WebSocket Client received closing");
      ch.close();
    } else if (msg instanceof BinaryWebSocketFrame) {
      final BinaryWebSocketFrame binFrame = (BinaryWebSocketFrame) msg;
      final ByteBuf buf = binFrame.content();
      // The readable bytes are copied from index 0 into a new array before the frame is released,
      // so the callback never holds the freed buffer.
      final byte[] wrapped = new byte[buf.readableBytes()];

      buf.getBytes(0, wrapped);
      binFrame.release();
      this.callback.onBinaryMessage(wrapped);
    } else if (msg instanceof TextWebSocketFrame) {
      final TextWebSocketFrame textFrame = (TextWebSocketFrame) msg;
      // The text is read out before release, and only the String reaches the callback.
      final String content = textFrame.text().toString();
      textFrame.release();
      this.callback.onTextMessage(this, content);
    } else if (msg instanceof PingWebSocketFrame) {
      // Echoes the ping payload back in a pong, reusing the same content buffer.
      ch.writeAndFlush(new PongWebSocketFrame(((PingWebSocketFrame) msg).content()));
    } else {
      // Any other frame type is treated as an error.
      throw new WebSocketException("Unexpected message: " + msg);
    }
  }

  @Override
  public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
    final Channel ch = ctx.channel();
    // The error is reported before the close, so the callback sees onError first and then
    // onDisconnect through channelInactive.
    this.callback.onError(cause);
    ch.close();
  }

  @Override
  public final void connect() {
    ChannelFuture f;
    try {
      final int port = uri.getPort() != -1 ? uri.getPort()
          : ("wss".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
      final InetSocketAddress address = new InetSocketAddress(uri.getHost(), port);
      // Both the TCP connect and the handshake write are waited on, and sync rethrows a failed
      // future's cause. connect therefore returns once the handshake request is sent, not once the
      // server has answered.
      f = this.bootstrap.connect(address).awaitUninterruptibly().sync();
      this.channel = f.channel();
      this.handshaker.handshake(channel).awaitUninterruptibly().sync();
    } catch (Exception ex) {
      // Failures are logged and rethrown, so the caller's connect fails too.
      logger.error(ex.getMessage(), ex);
      throw AbstractConnection.sneakyThrow(ex);
    }
  }

  @Override
  public final void disconnect() {
    final Channel ch = this.channel;
    if (ch == null) {
      return;
    }
    ch.close();
  }

  @Override
  public final void send(byte[] payload) {
    // The payload array is wrapped, not copied, so the caller must leave it unchanged until the
    // write completes.
    final ByteBuf buf = Unpooled.wrappedBuffer(payload);
    final BinaryWebSocketFrame frame = new BinaryWebSocketFrame(buf);
    // writeAndFlush queues the frame and flushes the channel so it goes out at once.
    channel.writeAndFlush(frame);
  }
}
