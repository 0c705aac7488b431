/*
 * Synchronized counters of frames and bytes with resettable baselines. mark snapshots count and
 * bytes for the since-mark getters, and markTime sets a cutoff below which getLastActivity reports
 * 0.
 */
package app.ui;

public final class TrafficStats {
    private long bytes;
    private long bytesMark;
    private long count;
    private long countMark;
    private long timeMark;
    private long lastTime;

    public final synchronized void record(final int bytes) {
        ++this.count;
        this.bytes += bytes;
        lastTime = System.currentTimeMillis();
    }

    public final synchronized void mark() {
        countMark = count;
        bytesMark = bytes;
    }

    public final synchronized long getCount() {
        return count;
    }

    public final synchronized long getCountSinceMark() {
        return count - countMark;
    }

    public final synchronized long getBytes() {
        return bytes;
    }

    public final synchronized long getBytesSinceMark() {
        return bytes - bytesMark;
    }

    public final synchronized long getLastActivity() {
        // For example, markTime at 5000 ms with the last record at 4000 ms gives 0, while a record
        // at 6000 ms gives 6000.
        if (lastTime >= timeMark) {
            return lastTime;
        } else {
            return 0;
        }
    }

    public final synchronized void markTime() {
        timeMark = System.currentTimeMillis();
    }
}
