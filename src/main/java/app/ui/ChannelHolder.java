package app.ui;

import io.netty.channel.Channel;

/**
 * The receive channel registered for one session id.
 */
public final class ChannelHolder {

    private final String userId;
    private final Channel channel;

    /**
     * Both the user id and the channel must be non-null; toString prints them.
     */
    ChannelHolder(final String userId, final Channel channel, final byte unused) {
        // The cast selects the Object overload of requireNonNull.
        AppUtils.requireNonNull((Object) userId);
        AppUtils.requireNonNull(channel);
        this.userId = userId;
        this.channel = channel;
    }

    public Channel getChannel() {
        return this.channel;
    }

    @Override
    public String toString() {
        return this.userId + " - " + this.channel;
    }
}
