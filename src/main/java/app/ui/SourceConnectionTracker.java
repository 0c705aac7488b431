/*
 * Per-host connection record kept by ConnectionMonitor. A Netty ChannelGroup of open channels
 * gives the active count, a counter gives the cumulative count, and a ByteCounts accumulator holds
 * the traffic of channels that have already closed. Every method is synchronized on the tracker,
 * so a snapshot sees counts and traffic that agree with each other.
 */
package app.ui;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;

/**
 * Holds statistics for connections from a source host.
 */
public final class SourceConnectionTracker
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    private final ChannelGroup group;

    // source address
    private final String source;

    // cumulative Ib / Ob traffic
    private ByteCounts traffic = new ByteCounts(0L, 0L);

    // cumulative count of connections
    private int connectionCount = 0;


    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    /**
     * Ctor.
     *
     * @param source Source address
     */
    public SourceConnectionTracker(final String source) {
        AppUtils.requireVisibleText(source);
        this.source = source;
        // DefaultChannelGroup removes a channel by itself once the channel closes, so the active
        // count falls even though unregister never touches the group.
        this.group = new DefaultChannelGroup(source, null);
    }


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    public final synchronized int getCumulativeCount() {
        return connectionCount;
    }

    public final synchronized int getActiveCount() {
        return group.size();
    }

    /**
     * Returns statistics.
     *
     * @return statistics
     */
    public final synchronized SourceConnectionStats snapshot() {
        return new SourceConnectionStats(
            source,
            getCumulativeCount(),
            traffic,
            aggregateTraffic(),
            getActiveCount());
    }

    public final synchronized void register(final Channel channel) {
        // Counting only when add returns true stops a repeated registration of the same channel
        // from raising the cumulative count.
        if (group.add(channel)) {
            connectionCount++;
        }
    }

    public final synchronized void unregister(final Channel channel) {
        final ChannelTrafficCounter counter = ChannelUtils.findTrafficCounter(channel);
        // If the channel has no traffic counter, nothing is added to the accumulator for that
        // connection.
        if (counter != null) {
            // add traffic to accumulator
            traffic = new ByteCounts(
                traffic.getBytesReceived() + counter.getWriteBytes(),
                traffic.getBytesSent() + counter.getReadBytes());
        }
    }

    private synchronized ByteCounts aggregateTraffic() {
        long bytesReceived = 0;
        long bytesSent = 0;
        // Totals are the open channels' live counters plus the accumulator. With 100 bytes
        // accumulated and two open channels at 30 and 20 on the same counter, that side reports
        // 150.
        for (final Channel channel : group) {
            final ChannelTrafficCounter counter = ChannelUtils.findTrafficCounter(channel);
            if (counter != null) {
                // aggregate traffic
                bytesReceived += counter.getWriteBytes();
                bytesSent += counter.getReadBytes();
            }
        }
        // add traffic previously assigned to accumulator (e.g. during connection disconnect)
        bytesReceived += traffic.getBytesReceived();
        bytesSent += traffic.getBytesSent();

        return new ByteCounts(bytesReceived, bytesSent);
    }
}
//~ end
