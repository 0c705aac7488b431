/*
 * Serves a message transport over HTTP on a Netty channel. Each request body holds one transport
 * message, and its frame type decides the action. TEST gets a fixed reply. REQUEST_STREAM and
 * REQUEST_POLL either open a session from a client handshake and reply with the new session id, or
 * pass the body's messages to an existing session. STREAM turns the response into a chunked stream
 * bound to the session's transport, and POLL hands the response to the session's poll queue. Every
 * session-bound path goes through findSession, and any processing error closes the session and is
 * rethrown.
 */
package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.IOException;
import java.util.List;

final class HttpSessionHandler extends AbstractMessageHandler {
    /**
     * Built once and shared by every TEST reply and by every acknowledgement of messages sent to
     * an existing session.
     */
    private static final byte[] responseBody = Base64Codec.encodeString("1").getBytes();
    /**
     * Used only to split a new-session request body into frames.
     */
    private final MessageFrameCodec frameDecoder = MessageFrameCodec.getInstance();

    HttpSessionHandler(SessionManagerApi manager){
        super(manager);
    }

    @Override
    protected final void handleMessage(ChannelHandlerContext ctx, Object msg) throws IOException, InterruptedException {
        if (msg instanceof HttpRequest){
            final HttpRequest httpReq = (HttpRequest)msg;
            long contentLength = HttpHeaders.getContentLength(httpReq);
            // A request that carries no body buffer is dropped without a reply, and the channel
            // stays open.
            if ((httpReq instanceof ByteBufHolder) == false){
                return;
            }
            final ByteBufHolder reqBody = (ByteBufHolder)httpReq;
            final ByteBuf body = reqBody.content();
            // Rejects negative lengths and lengths beyond the buffered bytes; for example,
            // Content-Length 100 with 60 readable bytes closes the channel. Passing this check
            // also keeps the int cast below from overflowing, because readableBytes is an int.
            if (contentLength < 0 || contentLength > body.readableBytes()) {
                ChannelUtils.closeChannel(ctx.channel(), "invalid content length: " + contentLength);
                return;
            }
            final byte[] contents = new byte[(int)contentLength];
            // Only the declared length is read, and any bytes beyond it stay in the buffer unused.
            body.readBytes(contents);
            final MessageType2 type2;
            final TransportMessage transportMessage = (TransportMessage)PacketCodec.parse(contents);
            type2 = transportMessage.getFrameType();
            // The keep-alive headers are set once here, so every branch below reuses the same
            // response object.
            final HttpResponse response = ChannelUtils.createResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
            response.headers().set(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
            response.headers().set("Keep-Alive", "timeout=60");

            final Channel channel = ctx.channel();
            final String sessionId = transportMessage.getSessionId();
            final byte[] messageBody = transportMessage.getBytes();
            switch (type2) {
                case TEST:
                    writeTestResponse(response,ctx);
                    break;
                case STREAM:
                    handleStreamRequest(type2, httpReq, response, ctx, sessionId);
                    break;
                case POLL:
                    handlePollRequest(type2, httpReq, response, ctx, sessionId);
                    break;
                case REQUEST_STREAM:
                case REQUEST_POLL:
                    handleSessionRequest(type2, httpReq, response, ctx, sessionId, messageBody);
                    break;
                // An unrecognised frame type leaves handleMessage as an IllegalArgumentException.
                default:
                    throw new IllegalArgumentException("unknown type: " + type2);
            }
        } else {
            // Any message that is not an HTTP request closes the connection.
            final Channel channel = ctx.channel();
            final String errMsg = "unknown message received: " + msg;
            ChannelUtils.closeChannel(channel, errMsg);
        }
    }

    private static void writeTestResponse(final HttpResponse response, final ChannelHandlerContext ctx) {
        HttpResponses.writeBuffer(ctx, response, Unpooled.wrappedBuffer(responseBody));
        // ctx.flush pushes buffered writes, including this reply, out to the channel now.
        ctx.flush();
    }
    private void handleSessionRequest(final MessageType2 type2, final HttpRequest httpReq,
                                      final HttpResponse response, final ChannelHandlerContext ctx,
                                      final String sessionId, final byte[] messageBody) throws IOException, InterruptedException {
        // A non-blank session id means the client already has a session; a blank one means this
        // request must be a handshake that opens one.
        if (Values.isNotBlank(sessionId)) {
            // existing session
            final Channel channel = ctx.channel();
            final SessionHandle session = findSession(sessionId, channel, type2);
            if (session == null) return;
            try {
                // An empty body is allowed and still gets the fixed reply, so the request acts as
                // a bare acknowledgement; otherwise each message in the body goes through a
                // DelegatingHandler bound to this handler and the session.
                if (Values.isNotEmpty(messageBody)){
                    PacketCodec.forEachMessage(messageBody, new DelegatingHandler(this, session));
                }
                // The reply is written only after every message has been handled, so a failure
                // partway through leaves the request unanswered.
                writeTestResponse(response, ctx);
            } catch(Exception e) {
                final String msg = "error processing req: " + e.getMessage();
                log.error(msg, e);

                session.close(LogLevel.ERROR, msg, true, new DisconnectInfo(
                    "error processing request",
                    DisconnectType.ERROR_PROCESSING_MESSAGE,
                    null
                ));

                // Rethrown after the session is closed, so the caller still sees the failure.
                throw e;
            }
        } else {
            // new session
            List<byte[]> list = frameDecoder.decodeAll(messageBody);
            // Exactly one frame is allowed; a body with two frames or none closes the channel.
            if (list.size() != 1) {
                final String errMsg = "invalid session request - hanshake only expected: " + list;
                ChannelUtils.closeChannel(ctx.channel(), errMsg);
                return;
            }
            final byte[] bytes = list.get(0);
            final Packet pkt = PacketCodec.parse(bytes);
            // The single frame must parse to a client handshake, and any other packet type closes
            // the channel.
            final boolean ok = pkt.getType() == MessageType.SESSION_HANDSHAKE_CLIENT;
            if (!ok) {
                ChannelUtils.closeChannel(ctx.channel(), "first message must be handshake");
                return;
            }
            // The new session keeps the request's frame type, which records whether it was opened
            // for streaming or polling.
            final StreamSession streamSession = new StreamSession(type2);
            final SessionHandshakeClient handshake = (SessionHandshakeClient)pkt;
            final SessionHandle handle = owner.createSession(streamSession, ctx.channel(), handshake);
            final String bodyString = handle.getSessionId();
            // The new session id goes back Base64-encoded in the body, and later requests must
            // carry it to pass findSession.
            final String body = Base64Codec.encodeString(bodyString);
            HttpResponses.writeText(ctx, response, body);
            ctx.flush();
        }
    }
    private void handleStreamRequest(final MessageType2 type2, final HttpRequest httpReq,
                                     final HttpResponse response, final ChannelHandlerContext ctx,
                                     final String sessionId) {
        final Channel channel = ctx.channel();
        final SessionHandle session = findSession(sessionId, channel, type2);
        if (session == null) return;
        try {
            final MessageChannel messageChannel = session.getTransport();
            // The session's endpoint must be a BufferingTransport; otherwise the cast fails and
            // the catch below closes the session.
            final BufferingTransport transport = (BufferingTransport) messageChannel.getEndpoint();
            // Chunked encoding, with the headers flushed first, leaves the response open, so the
            // transport bound next can keep writing to this channel as chunks.
            response.headers().set(HttpHeaders.Names.TRANSFER_ENCODING, HttpHeaders.Values.CHUNKED);
            final HttpResponse httpResponse = response;
            final ChannelHandlerContext context = ctx;
            context.writeAndFlush(httpResponse);
            Channel ch = ctx.channel();
            // Binding comes after the headers are written, so nothing the transport sends can go
            // out ahead of them.
            transport.bind(ch);
        } catch(Exception e) {
            final String msg = "error processing stream req: " + e.getMessage();
            log.error(msg, e);

            session.close(LogLevel.ERROR, msg, true, new DisconnectInfo(
                msg,
                DisconnectType.ERROR_PROCESSING_MESSAGE,
                null
            ));

            throw e;
        }
    }
    private void handlePollRequest(final MessageType2 type2, HttpRequest httpReq, final HttpResponse response, final ChannelHandlerContext ctx, final String sessionId) {
        final Channel channel = ctx.channel();
        final SessionHandle session = findSession(sessionId, channel, type2);
        if (session == null) return;
        try {
            final MessageChannel messageChannel = session.getTransport();
            // The endpoint must be a PollQueue here, and the queue is given the context and the
            // prepared response to answer this poll with.
            final PollQueue queue = (PollQueue) messageChannel.getEndpoint();
            queue.poll(ctx, response);
        } catch(Exception e) {
            final String msg = "error processing poll req: " + e.getMessage();
            log.error(msg, e);

            session.close(LogLevel.ERROR, msg, true, new DisconnectInfo(
                msg,
                DisconnectType.ERROR_PROCESSING_MESSAGE,
                null
            ));

            throw e;
        }
    }
    private SessionHandle findSession(final String sessionId, final Channel channel, final MessageType2 type2) {
        SessionHandle handle = null;
        if (Values.isNotBlank(sessionId)) {
            handle = owner.getSession(sessionId);
            // An unknown id closes the channel and returns null, and every caller then stops
            // handling the request.
            if (handle == null) {
                ChannelUtils.closeChannel(channel, "closing connection - no session for id: " + sessionId);
            } else {
                final ConnectionInfo info = handle.getClientInfo();
                PublicIpTracker tracker = PublicIpTracker.getInstance();
                final String clientIp = tracker.getPublicIp(channel);
                // A session is served only to the public IP recorded for its client; a request
                // from any other address closes the channel and gets null.
                if (Values.equalsNullSafe(info.getClientPublicIp(), clientIp) == false) {
                    ChannelUtils.closeChannel(channel, "trying to access session from another source: "  + channel);
                    handle = null;
                }
            }
        } else {
            // A blank id is rejected the same way, and the close reason names the request type.
            ChannelUtils.closeChannel(channel, "closing connection - no session id for request: " + type2);
        }
        return handle;
    }
}
