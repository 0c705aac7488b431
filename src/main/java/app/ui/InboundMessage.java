/*
 * Pairs a decoded frame with its source connection. The receipt time is taken in the constructor,
 * so getAgeMillis measures time since the reader created it.
 */
package app.ui;

public final class InboundMessage {
    private final Connection2 connection;
    private final byte[] payload;
    private final long receivedAt;

    public InboundMessage(Connection2 connection, byte[] payload) {
        AppUtils.requireNonNull(connection);
        AppUtils.requireNonNull((Object) payload);
        this.connection = connection;
        // The payload array is stored as given, not copied.
        this.payload = payload;
        this.receivedAt = System.currentTimeMillis();
    }

    public final Connection2 getConnection() {
        return this.connection;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final long getAgeMillis() {
        return System.currentTimeMillis() - this.receivedAt;
    }
}
