package app.ui;

/**
 * Immutable snapshot of traffic-related statistics for a particular source host.
 */
public final class SourceConnectionStats
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    private final String source;
    /**
     * Active count at the time of the snapshot; later changes do not affect it.
     */
    private final int activeCount;
    // cumulative count of connections
    private final int cumulativeCount;
    // aggregate traffic in bytes
    private final ByteCounts traffic;


    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    /**
     * Ctor.
     */
    public SourceConnectionStats(
        final String source,
        final int cumulativeCount,
        final ByteCounts closedTraffic,
        final ByteCounts traffic,
        final int activeCount)
    {
        AppUtils.requireNonNull(source);
        // closedTraffic is only null-checked and is not stored. getTraffic returns the aggregate
        // total.
        AppUtils.requireNonNull(closedTraffic);
        AppUtils.requireNonNull(traffic);
        this.source = source;
        this.cumulativeCount = cumulativeCount;
        this.traffic = traffic;
        this.activeCount = activeCount;
    }


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    public final String getSource() {return source;}

    public final int getCumulativeCount() {return cumulativeCount;}

    /**
     * Returns a snapshot of the connection traffic in bytes.
     */
    public final ByteCounts getTraffic() {return traffic;}

    /**
     * If true, the cumulativeCount limit was exceeded.
     *
     * @return true if cumulative count limit was exceeded.
     */
    public final boolean isCumulativeLimitExceeded() {
        // Compares against the limit as configured now, not as it was when the snapshot was taken.
        // A limit of zero or less always returns false.
        return ConnectionLimitHandler.exceeds(
            ConnectionMonitor.maxCumulativePerSource, cumulativeCount);
    }

    public final int getActiveCount() {return activeCount;}
}
//~ end
