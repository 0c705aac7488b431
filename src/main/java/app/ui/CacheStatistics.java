/*
 * Counts cache events that ReadThroughCache.get reports: hits, misses, out-of-sync reads, reads
 * before initialization, and errors.
 */
package app.ui;

public final class CacheStatistics
{
    private int outOfSync, invalidations, misses, hits, errors;

    protected CacheStatistics(final ReadThroughCache cache)
    {
    }

    public final synchronized void recordOutOfSync()
    {
        outOfSync++;
    }

    public final synchronized void recordInvalidation()
    {
        invalidations++;
    }

    public final synchronized void recordMiss()
    {
        misses++;
    }

    public final synchronized void recordHit()
    {
        hits++;
    }

    /**
     * Unlike the other recorders, this one is not synchronized.
     */
    public final void recordError()
    {
        errors++;
    }

}
