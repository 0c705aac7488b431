/*
 * Pairs a session's send connection with its receive connection. A TransportMessage's session id
 * is matched against the receive channel that ConnectionRegistry holds, and both channels must
 * share a public IP according to PublicIpTracker. On a match with an active receive channel, the
 * BufferingTransport endpoint is bound to that channel and this handler removes itself. Any other
 * outcome closes the send channel, and an IP mismatch also closes the receive channel.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

public final class StreamPollHandler extends AbstractMessageHandler {
    private final MessageChannel sessionRegistry;

    public StreamPollHandler(MessageChannel sessionRegistry, SessionManagerApi sessionManager) {
        super(sessionManager);

        AppUtils.requireNonNull(sessionRegistry);

        this.sessionRegistry = sessionRegistry;
    }

    @Override
    protected final void handleMessage(ChannelHandlerContext context, Object message) {
        Channel channel = context.channel();

        if (message instanceof TransportMessage) {
            TransportMessage transport = (TransportMessage) message;
            String sessionId = transport.getSessionId();

            // Blank ids are rejected before any registry lookup.
            if (Values.isNotBlank(sessionId)) {
                ChannelHolder channelInfo = ConnectionRegistry.getInstance().get(sessionId);

                if (channelInfo == null) {
                    ChannelUtils.closeChannel(channel, "no info for session: " + sessionId);
                }
                else {
                    Channel receiveChannel = channelInfo.getChannel();
                    BufferingTransport endpoint = (BufferingTransport) this.sessionRegistry.getEndpoint();

                    //verify the same public ip address has established the receive channel and this request
                    String publicIp = PublicIpTracker.getInstance().getPublicIp(channel);
                    String publicIp1 = PublicIpTracker.getInstance().getPublicIp(receiveChannel);
                    // Example: a send request from one address and a receive channel from another
                    // close both channels, ending the session on either side.
                    boolean publicIpSimilar = Values.equalsNullSafe((Object) publicIp, (Object) publicIp1);

                    if (!publicIpSimilar) {
                        String reason = "Send and receive connections established from different IPs, send: " + publicIp + " - receive: " + publicIp1 + " - sessionId: " + sessionId;
                        ChannelUtils.closeChannel(channel, reason);
                        ChannelUtils.closeChannel(receiveChannel, reason);
                    }
                    else if (receiveChannel.isActive()) {
                        this.log.info("stream send connection initialised: " + LogSanitizer.sanitizeString(sessionId) + " - channel: " + channel);

                        endpoint.bind(receiveChannel);
                        // Only the first poll message does the pairing; later traffic on this
                        // channel goes straight to the following handlers.
                        context.pipeline().remove(this);
                    }
                    else {
                        ChannelUtils.closeChannel(channel, "receive channel disconnected for session: " + sessionId);
                    }
                }
            }
            else {
                ChannelUtils.closeChannel(channel, "no session id in poll message: " + transport);
            }
        }
        else {
            ChannelUtils.closeChannel(channel, "unknown message, expecting poll: " + message);
        }
    }
}
