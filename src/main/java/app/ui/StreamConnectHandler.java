package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.IOException;

/**
 * Sets up the receive side of a stream. The first HTTP request carries an encoded
 * TransportMessage, and its session id binds this channel in ConnectionRegistry. The reply opens
 * an open-ended chunked response.
 */
public final class StreamConnectHandler extends AbstractMessageHandler {
    private boolean initialized;

    public StreamConnectHandler(SessionManagerApi sessionManager) {
        super(sessionManager);
    }

    @Override
    protected final void handleMessage(ChannelHandlerContext context, Object message) {
        Channel channel = context.channel();

        if (message instanceof HttpRequest) {
            HttpRequest request = (HttpRequest) message;

            if (!this.initialized) {
                // The flag is set before parsing, so even after a failed setup any later request
                // closes the channel.
                this.initialized = true;

                this.log.info("received initial req: {} - {}", channel, ChannelUtils.toText(message));

                String sessionId = null;

                try {
                    long contentLength = HttpHeaders.getContentLength(request);
                    if (!(request instanceof ByteBufHolder)) {
                        throw new IOException();
                    }
                    ByteBuf buf = ((ByteBufHolder) request).content();
                    // Negative lengths and lengths beyond the received body are rejected before
                    // allocating. Because the length is then at most readableBytes, the int cast
                    // and readBytes stay in range.
                    if (contentLength < 0 || contentLength > buf.readableBytes()) {
                        throw new IOException("invalid content length: " + contentLength);
                    }
                    byte[] storage = new byte[(int) contentLength];
                    buf.readBytes(storage);
                    // If the payload is another message type, the ClassCastException lands in the
                    // catch below and closes the channel.
                    TransportMessage transportMessage = (TransportMessage) PacketCodec.parse(storage);
                    sessionId = transportMessage.getSessionId();
                    ChannelHolder channelHolder = ConnectionRegistry.getInstance().register(sessionId, context.channel());
                    ConnectionRegistry.getInstance().get(sessionId);
                    // A non-null holder is treated as another channel already bound to this
                    // session, and both connections are closed rather than one being chosen.
                    if (channelHolder != null) {
                        String msg = "duplicate session for receive connection: " + sessionId;
                        ChannelUtils.closeChannel(context.channel(), msg);
                        ChannelUtils.closeChannel(channelHolder.getChannel(), "prev: " + msg);
                        return;
                    }

                    this.log.info("stream receive connection initialised: " + sessionId + " - channel: " + context.channel());

                    HttpResponse resp = ChannelUtils.createResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
                    // These headers keep the response open: the body follows as a chunked stream
                    // on this channel.
                    resp.headers().set("Connection", "keep-alive");
                    resp.headers().set("Keep-Alive", "timeout=60");
                    resp.headers().set("Transfer-Encoding", "chunked");

                    context.writeAndFlush(resp);
                }
                catch (Exception e) {
                    // sessionId is still null here if the failure came before it was parsed.
                    ChannelUtils.closeChannelOnError(context.channel(), "failed to setup receive connection for session: " + sessionId, e);
                }
            }
            else {
                ChannelUtils.closeChannel(channel, "second http message received: " + ChannelUtils.toText(message));
            }
        }
        else {
            ChannelUtils.closeChannel(channel, "unknown message received: " + ChannelUtils.toText(message));
        }
    }
}
