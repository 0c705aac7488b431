package app.ui;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

import java.nio.charset.StandardCharsets;

/**
 * Reads the text frames of web-socket clients that cannot send binary frames: each holds the
 * Base64 of a binary frame (as the client's WebSocketEventAdapter reads them), which is passed on
 * like the payload of a binary frame.
 */
final class CommandHandler {

    private CommandHandler() {
    }

    static void handleFrame(final ChannelHandlerContext channel, final WebSocketFrame frame) {
        // Only text frames may be passed here; any other frame type throws ClassCastException.
        final String text = ((TextWebSocketFrame) frame).text();
        // The frame is not passed on, so it is released here.
        frame.release();
        // Base64 text is pure ASCII. The decoded bytes are wrapped, not copied, into the buffer
        // passed on.
        channel.fireChannelRead(Unpooled.wrappedBuffer(Base64Codec.decode(text.getBytes(StandardCharsets.US_ASCII))));
    }
}
