/*
 * Enforces connection limits when a channel becomes active. It records the channel in a shared
 * channel registry and in the per-host ConnectionMonitor, then closes it if the per-source active,
 * per-source cumulative or global active limit is exceeded. channelInactive unregisters the
 * channel from ConnectionMonitor, which folds its traffic into the host's totals. exceptionCaught
 * closes the channel with a message chosen by whether a cause exists and whether the channel is
 * still active.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Limits ACQ connections.
 */
public final class ConnectionLimitHandler
    extends ChannelInboundHandlerAdapter
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    private static final Logger LOG = LoggerFactory.getLogger(ConnectionLimitHandler.class);

    // tracks all connected channels
    private ChannelRegistry2 sourceMonitor;

    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    public ConnectionLimitHandler(final ChannelRegistry2 sourceMonitor) { this.sourceMonitor = sourceMonitor; }

    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    @Override
    public final void channelRegistered(final ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
    }

    /**
     * Registers the channel and closes it if a connection limit is exceeded.
     */
    @Override
    public final void channelActive(final ChannelHandlerContext ctx) throws Exception {
        final Channel channel = ctx.channel();
        AppUtils.logChannelConnected(LOG, channel);
        // register with source monitor
        sourceMonitor.addChannel(channel);
        // register with connection monitor
        final ConnectionMonitor connectionMonitor = ConnectionMonitor.getInstance();
        // Registering before the checks means the counts already include this channel. With
        // MaxConcurrentConnectionsPerSource at 5, the sixth open connection from a host gives an
        // active count of 6, and exceeds(5, 6) closes it.
        final SourceConnectionTracker monitor = connectionMonitor.register(channel);
        // disconnect if connection limits exceeded
        final int sourceCount = monitor.getActiveCount();
        if (exceeds(ConnectionMonitor.maxPerSource, sourceCount)) {
            ChannelUtils.closeChannel(channel,
                "max active connections reached from source ["
                + ConnectionMonitor.maxPerSource + "] - denying new connection");
            // Returning without calling super.channelActive means later handlers never see the
            // channel become active.
            return;
        }
        // SourceConnectionTracker never decrements the cumulative count and ConnectionMonitor
        // never drops a tracker, so once a host passes this limit every further connection from it
        // is closed.
        if (exceeds(ConnectionMonitor.maxCumulativePerSource, monitor.getCumulativeCount())) {
            ChannelUtils.closeChannel(channel,
                "max cumulative connections reached from source ["
                + ConnectionMonitor.maxCumulativePerSource + "] - denying new connection");
            return;
        }
        // This is the global check, using the size of the shared registry that this channel was
        // just added to.
        if (exceeds(ConnectionMonitor.maxActive, sourceMonitor.getChannels().size())) {
            ChannelUtils.closeChannel(channel,
                "max active connections reached [" + ConnectionMonitor.maxActive
                + "] - denying new connection");
            return;
        }
        super.channelActive(ctx);
    }

    /**
     * Unregister channel when inactive.
     */
    @Override
    public final void channelInactive(final ChannelHandlerContext ctx)
    throws Exception {
        final Channel channel = ctx.channel();
        AppUtils.logChannelDisconnected(LOG, channel);
        // unregister with connection monitor
        final ConnectionMonitor connectionMonitor = ConnectionMonitor.getInstance();
        connectionMonitor.unregister(channel);
        super.channelInactive(ctx);
    }

    /**
     * An exception with no cause is closed with its own text. With a cause, an active channel is
     * closed as an error with that cause, while an inactive one is closed with the cause's message
     * and location. The exception is not passed further down the pipeline.
     */
    @Override
    public final void exceptionCaught(final ChannelHandlerContext ctx, final Throwable ex) {
        final Channel channel = ctx.channel();
        final Throwable cause = ex.getCause();
        if (cause == null) {
            ChannelUtils.closeChannel(channel, "## exception event ##: " + ex);
        }
        else if (channel.isActive()) {
            ChannelUtils.closeChannelOnError(channel, "exception for connection", cause);
        }
        else {
            ChannelUtils.closeChannel(channel,
                "channel disconnected: " + cause.getMessage() + " - "
                + StackTraces.getThrowableLocation(cause));
        }
    }

    /**
     * Returns true if the value exceeds the limit.  If the limit is less than or equal to zero, imposes no limit.
     */
    public static boolean exceeds(final int maxValue, final int actualValue) {
        // A limit of zero or below disables the check, which is how the -1 per-source defaults
        // act: exceeds(-1, 500) is false, exceeds(1000, 1001) is true and exceeds(1000, 1000) is
        // false.
        return maxValue > 0 && actualValue > maxValue;
    }
}
//~ end
