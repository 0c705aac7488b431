/*
 * Process-wide registry of per-host connection trackers, plus the connection limits read once from
 * the ConnectionMonitor configuration section. Trackers are keyed by each channel's remote host
 * string. register creates a tracker the first time a host is seen, while unregister only touches
 * an existing one. All access to the map is synchronized on the single instance.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tracks connections originating from a source host.
 */
public final class ConnectionMonitor
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    // singleton instance
    private static final ConnectionMonitor INSTANCE = new ConnectionMonitor();

    // configured limits
    public static final int maxActive;
    public static final int maxPerSource;
    public static final int maxCumulativePerSource;


    private final Map trackers = new HashMap();


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    static {
        // The limits are final statics loaded once at class initialization. Any configuration
        // failure becomes ExceptionInInitializerError and leaves the class unusable for the rest
        // of the run.
        try {
            final Configuration2 config = ConfigManager
                .getInstance()
                .getSection("ConnectionMonitor");
            maxActive = config.getValue(Integer.class, "MaxActiveConnections", 1000);
            maxPerSource = config.getValue(Integer.class, "MaxConcurrentConnectionsPerSource", -1);
            maxCumulativePerSource = config.getValue(Integer.class, "MaxCumulConnectionsPerSource", -1);
        }
        catch (final Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    private ConnectionMonitor() {}

    public static ConnectionMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Each tracker's snapshot is copied into a new list while the lock is held, so later changes
     * to the map do not show in the result.
     */
    public final synchronized List getSnapshots() {
        final Collection trackers0 = trackers.values();
        final List values = new ArrayList(trackers0.size());
        for (Iterator i = trackers0.iterator(); i.hasNext();) {
            values.add(((SourceConnectionTracker) i.next()).snapshot());
        }
        return values;
    }

    /**
     * Registers the specified {@code Channel}.
     *
     * @return tracker for updating traffic
     */
    public final synchronized SourceConnectionTracker register(final Channel channel) {
        final SourceConnectionTracker tracker = getTracker(channel, true);
        tracker.register(channel);
        return tracker;
    }

    public final synchronized void unregister(final Channel channel) {
        final SourceConnectionTracker tracker = getTracker(channel, false);
        if (tracker != null) {
            tracker.unregister(channel);
        }
    }

    /**
     * Trackers are never removed from the map, so a host's cumulative count and closed traffic
     * persist after its last connection closes. With create false, an unknown host yields null,
     * which unregister ignores.
     */
    private synchronized SourceConnectionTracker getTracker(
        final Channel channel,
        boolean create)
    {
        final String source = ChannelUtils.getRemoteHost(channel);
        SourceConnectionTracker tracker = (SourceConnectionTracker) trackers.get(source);
        if (tracker == null && create) {
            tracker = new SourceConnectionTracker(source);
            trackers.put(source, tracker);
        }
        return tracker;
    }
}
//~ end
