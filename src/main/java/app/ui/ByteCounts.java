package app.ui;

/**
 * Bytes a client has received and sent, as counted on the server's side of its connection.
 */
public final class ByteCounts {

    /**
     * Counted from the client's point of view: what the server wrote.
     */
    private final long bytesReceived;
    private final long bytesSent;

    public ByteCounts(final long bytesReceived, final long bytesSent) {
        this.bytesReceived = bytesReceived;
        this.bytesSent = bytesSent;
    }

    /**
     * The counter's current totals: what the server wrote the client received, what it read the
     * client sent (the same pairing SourceConnectionTracker uses).
     */
    public ByteCounts(final ChannelTrafficCounter counter) {
        // The order is swapped on purpose. The server's writes are the client's received bytes,
        // and its reads are the client's sent bytes.
        this(counter.getWriteBytes(), counter.getReadBytes());
    }

    public long getBytesReceived() {
        return this.bytesReceived;
    }

    public long getBytesSent() {
        return this.bytesSent;
    }
}
