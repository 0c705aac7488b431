/*
 * Per-connection handler that turns the first Packet, which must be a client handshake, into a
 * session from the owner, then forwards every later Packet to that session. sessionId holds the
 * state: null means there is no session yet. currentSession resets sessionId to null when the
 * owner no longer knows the session. When the channel is unregistered, the live session, if any,
 * is closed with an INFO-level reason.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

/**
 * <b>SSM message handler which takes an initial handshake message (obtains session) and subsequent
 * interactions (publishes to session).</b>
 */
public final class HandshakeHandler
    extends AbstractMessageHandler
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    private final MessageChannel transport;
    /**
     * Null until a handshake succeeds. Only the owner's session number is stored, and the session
     * itself is looked up again for each message.
     */
    private volatile Integer sessionId;


    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    public HandshakeHandler(
        final MessageChannel transport,
        final SessionManagerApi owner)
    {
        super(owner);
        AppUtils.requireNonNull(transport);
        this.transport = transport;
    }


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    @Override
    protected final void handleMessage(
        final ChannelHandlerContext context,
        final Object msg)
    throws IOException, InterruptedException {
        final Channel channel = context.channel();
        // Anything other than a Packet closes the channel, whether or not the handshake has
        // happened.
        if (msg instanceof Packet) {
            final Packet packet = (Packet) msg;
            if (sessionId == null) {
                // expect first message to be handshake and create session.
                if (packet.getType() == MessageType.SESSION_HANDSHAKE_CLIENT) {
                    final SessionHandshakeClient request = (SessionHandshakeClient) packet;
                    // SSM session obtained on handshake.
                    sessionId = owner.createSession(transport, channel, request).getSessionNo();
                }
                // else wrong sequence
                else {
                    // A first packet that is not a handshake closes the channel and leaves
                    // sessionId null, so nothing is dispatched.
                    ChannelUtils.closeChannel(channel, "first message must be handshake");
                }
            }
            // else sequence ok
            else {
                // dispatch message to session
                final SessionHandle connection = currentSession();
                if (connection != null) {
                    connection.receive(packet);
                }
                // else unexpected
                else {
                    // Reached when the owner no longer has the session; currentSession has already
                    // cleared sessionId.
                    ChannelUtils.closeChannel(channel, "received message for null session");
                }
            }
        }
        // else unexpected
        else {
            ChannelUtils.closeChannel(channel, "unknown message received: " + msg);
        }
    }

    @Override
    public final void channelUnregistered(final ChannelHandlerContext context) {
        final Channel channel = context.channel();
        final SessionHandle connection = currentSession();
        if (connection != null) {
            final DisconnectInfo info = new DisconnectInfo(
                "connection closed",
                DisconnectType.OTHER, null);
            // Closing the session here ties its lifetime to the channel. The event is then
            // forwarded so that handlers after this one still receive it.
            connection.close(LogLevel.INFO, "channel disconnected: " + channel, true, info);
        }
        context.fireChannelUnregistered();
    }

    private SessionHandle currentSession() {
        SessionHandle connection = owner.getSession(sessionId);
        if (connection == null) {
            sessionId = null;
        }
        return connection;
    }
}
//~ end
