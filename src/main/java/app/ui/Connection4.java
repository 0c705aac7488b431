package app.ui;

import java.net.InetSocketAddress;

/**
 * Standard interface for connecting to a server.
 *
 */
public interface Connection4 extends Lifecycle {
    /** Connect to server. */
    void connect();

    /** Stop connection. */
    @Override
    void stop();

    /**
     * Send data to server.
     *
     * @param data
     *            Data to send.
     * @param wait
     *            If buffer is full should the client wait for space to become
     *            available?
     * @return True if send succeeded.
     * @throws InterruptedException
     *             If the thread is interrupted before the send succeeds.
     */
    boolean send(final byte[] data, final boolean wait)
            throws InterruptedException;

    /**
     * Set listener.
     * @param listener Listener.
     */
    void setListener(SocketListener2 listener);

    /**
     * Name of the connection.
     * @return Connection name.
     */
    String getName();

    InetSocketAddress getRemoteAddress();

    /** Disconnect from the server. */
    void disconnect();

    /** @return Time of the connection in milliseconds. */
    long getConnectTime();

    /**
     * Get traffic stats on data received.
     *
     * @return stats.
     */
    TrafficStats getInboundStats();

    /**
     * Get traffic stats on data sent.
     *
     * @return stats.
     */
    TrafficStats getOutboundStats();


    /**
     * Get connection attempts.
     *
     * @return attempt count.
     */
    int getAttempts();

}
