/*
 * Gates a channel so it carries one chunked HTTP upload. The first HttpRequest must declare
 * Transfer-Encoding chunked and is consumed here, and each HttpContent after it is passed on to
 * the next handler. Any other order or message type closes the channel through ChannelUtils. The
 * initialRequestSeen flag is the only state linking the two phases.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpRequest;

public final class ChunkedRequestHandler extends AbstractMessageHandler {
    /**
     * Set by the first chunked request and never reset, so any later chunked request counts as a
     * second message.
     */
    private boolean initialRequestSeen;

    public ChunkedRequestHandler(SessionManagerApi sessionManager) {
        super(sessionManager);
    }

    @Override
    protected final void handleMessage(ChannelHandlerContext context, Object message) {
        Channel channel = context.channel();

        if (message instanceof HttpRequest) {
            HttpRequest req = (HttpRequest) message;
            String encoding = req.headers().get("Transfer-Encoding");

            // A request without exactly "chunked" (case-sensitive, and null-safe when the header
            // is absent) is closed as invalid, whether or not a first request was already seen.
            if ("chunked".equals(encoding)) {
                if (this.initialRequestSeen) {
                    ChannelUtils.closeChannel(channel, "second http message received: " + ChannelUtils.toText(message));
                    return;
                }

                this.initialRequestSeen = true;

                this.log.info("received initial req: {} - {}", channel, ChannelUtils.toText(message));
            }
            else {
                ChannelUtils.closeChannel(channel, "invalid request: " + ChannelUtils.toText(message));
            }
        }
        else if (message instanceof HttpContent) {
            // Content that arrives before an accepted request has no checked headers behind it, so
            // it is rejected rather than forwarded.
            if (this.initialRequestSeen) {
                // Only the chunks are forwarded; the accepted request itself is never fired
                // onward.
                context.fireChannelRead(message);
            }
            else {
                ChannelUtils.closeChannel(channel, "first http message not received: " + ChannelUtils.toText(message));
            }
        }
        else {
            ChannelUtils.closeChannel(channel, "unknown message received: " + ChannelUtils.toText(message));
        }
    }
}
