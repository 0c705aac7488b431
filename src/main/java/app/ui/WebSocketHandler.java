/*
 * Handles one channel's WebSocket traffic. A GET request starts the handshake, other HTTP methods
 * get 403, and frames that arrive afterwards are answered or passed on by type. Close frames go
 * back through the handshaker and pings get pongs. Text frames go to the command handler only when
 * the ultra-lite flag is set, and binary payloads continue up the pipeline as plain buffers. The
 * handshaker and the handshake flag are per-instance state set by a GET; the path and the flag are
 * static and read once at class load.
 */
package app.ui;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * WebSocket request handler.
 */
final class WebSocketHandler extends AbstractMessageHandler
{
    /** WebSocket path. */
    public static final String WEBSOCKET_PATH;

    /** Flag indicating whether or not ultra-lite is enabled. */
    private static boolean ultraLiteEnabled;

    /** Handshaker. */
    private volatile WebSocketServerHandshaker handshaker;

    /** Flag indicating whether or not a handshake has been performed. */
    private volatile boolean handshakeStarted = false;

    static
    {
        try
        {
            final Configuration2 conf = ConfigManager.getConfiguration();
            // Without the key, the path is /websocket.
            WEBSOCKET_PATH         = conf.getValue(String.class, "WebSocketPath", "/websocket");
            // Without the key the flag is false, and text frames end in the unsupported-type
            // branch.
            ultraLiteEnabled       = conf.getValue(Boolean.class, "ValdiTraderUltraLiteEnabled", false);
        }
        catch (Exception e)
        {
            final Logger LOG = LoggerFactory.getLogger(WebSocketHandler.class);
            final String exmsg = e.getMessage();
            LOG.error(exmsg, e);
            // The error is logged before class initialization fails, so the cause shows in the
            // log.
            throw new ExceptionInInitializerError(e);
        }
    }
    
    
    /**
     * Constructs a new instance.
     */
    WebSocketHandler(final SessionManagerApi serverContext)
    {
        super(serverContext);
    }

    
    @Override
    protected final void handleMessage(final ChannelHandlerContext channel, final Object message)
    {
        if (message instanceof HttpRequest)
        {
            final HttpRequest request = (HttpRequest)message;

            if (HttpMethod.GET.equals(request.getMethod()))
            {
                this.handshaker = new WebSocketServerHandshakerFactory(
                        "ws://" + request.headers().get("Host") + WEBSOCKET_PATH, null, false).newHandshaker(request);

                final Channel targetChannel = channel.channel();

                if (this.handshaker != null)
                {
                    if (this.handshakeStarted)
                    {
                        ChannelUtils.closeChannel(targetChannel,
                                "closing channel - duplicate ws handshake received: " + targetChannel);
                    }
                    this.handshaker.handshake(targetChannel, request);
                    // The flag is set after the handshake, so the first GET passes the check
                    // above.
                    this.handshakeStarted = true;
                    return;
                }
                // Reached only when no handshaker exists for the request's version.
                WebSocketServerHandshakerFactory.sendUnsupportedWebSocketVersionResponse(targetChannel);
                ChannelUtils.closeChannel(targetChannel, "failed handshake");
            }
            else
            {
                final HttpResponse response = ChannelUtils.createResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.FORBIDDEN);
                // Because the status is not OK, finishResponse writes the status text as the body
                // and closes the connection once it is sent.
                HttpResponses.finishResponse(channel, request, response);
            }
        }
        else if (message instanceof WebSocketFrame)
        {
            final WebSocketFrame frame = (WebSocketFrame)message;
            final Channel targetChannel = channel.channel();

            if (frame instanceof CloseWebSocketFrame)
            {
                this.handshaker.close(targetChannel, (CloseWebSocketFrame)frame);
            }
            else if (frame instanceof PingWebSocketFrame)
            {
                // The pong carries the ping's payload back.
                channel.write(new PongWebSocketFrame(frame.content()));
            }
            else if ((frame instanceof TextWebSocketFrame) && (ultraLiteEnabled))
            {
                CommandHandler.handleFrame(channel, frame);
            }
            else if (frame instanceof BinaryWebSocketFrame)
            {
                final ByteBuf buffer = ((BinaryWebSocketFrame)frame).content();

                if (debugEnabled)
                    log.debug("received message: {}", buffer);

                // Handlers further on receive the payload bytes, not the frame.
                channel.fireChannelRead(buffer);
            }
            else
            {
                // Continuation frames end here, and so do text frames when ultra-lite is off.
                throw new UnsupportedOperationException(
                        String.format("%s frame types not supported", frame.getClass().getName()));
            }
        }
        else
        {
            // Unknown message type
            ChannelUtils.closeChannel(channel.channel(), "unknown message received: " + message);
        }
    }
}
