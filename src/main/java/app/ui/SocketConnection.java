/*
 * Connection3 over a plain or SSL TCP socket that reads frames through a MessageReader and writes
 * raw bytes. connect builds and connects the socket, wraps its streams in buffers and resets the
 * time marks of both TrafficStats. read and write need a completed connect, because the streams
 * are assigned only there. close snapshots the counters and closes the streams and the socket.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;

public final class SocketConnection implements Connection3 {

    private final MessageReader frameReader;
    private final boolean ssl;

    private volatile Socket socket;
    /**
     * Assigned only once connect has returned, so toString shows null while a connect is pending
     * or after one has failed.
     */
    private volatile Socket connectedSocket;
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;

    private final TrafficStats writeStats;
    private final TrafficStats readStats;

    public SocketConnection(final MessageReader reader, final boolean ssl) {
        AppUtils.requireNonNull(reader);

        writeStats = new TrafficStats();
        readStats = new TrafficStats();

        frameReader = reader;
        this.ssl = ssl;
    }

    @Override
    public final TrafficStats readStats() {
        return readStats;
    }

    @Override
    public final TrafficStats writeStats() {
        return writeStats;
    }

    @Override
    public final synchronized void connect(final SocketOptions options, final SocketAddress address) throws IOException,
                                                                                                            KeyManagementException,
                                                                                                            NoSuchAlgorithmException {
        AppUtils.requireNonNull(address);

        if (ssl) {
            final SocketFactory factory = SslTrustConfig.getSocketFactory();

            socket = factory.createSocket();
        } else {
            final SocketFactory factory = SocketFactory.getDefault();

            socket = factory.createSocket();
        }

        if (options != null) {
            options.configure(socket);
        }

        // negative timeout means connect without a timeout
        final int timeout = options == null ? 10 * 1000 : options.getConnectionTimeout();
        // A zero from the options is passed to Socket.connect, which also treats zero as no limit;
        // null options give 10 000 ms.
        if (timeout >= 0) {
            socket.connect(address, timeout);
        } else {
            socket.connect(address);
        }

        connectedSocket = socket;

        // The buffer sizes follow the socket's own receive and send buffer sizes.
        inputStream = new BufferedInputStream(connectedSocket.getInputStream(), connectedSocket.getReceiveBufferSize());
        outputStream = new BufferedOutputStream(connectedSocket.getOutputStream(), connectedSocket.getSendBufferSize());

        // Resets the time marks so getLastActivity ignores traffic from before this connect.
        writeStats.markTime();
        readStats.markTime();
    }

    @Override
    public final synchronized void close() {
        // Snapshots counts and bytes at close, so the since-mark getters afterwards report only
        // traffic after this close.
        writeStats.mark();
        readStats.mark();

        // Both socket fields are closed: they refer to the same socket after a successful connect,
        // and only socket holds one if connect failed.
        LineFileReader.closeQuietly(inputStream);
        LineFileReader.closeQuietly(outputStream);
        LineFileReader.closeQuietly(connectedSocket);
        LineFileReader.closeQuietly(socket);
    }

    @Override
    public final void write(final byte[] frame) throws IOException {
        // Flushed after every frame, so the buffer only groups a single frame's bytes into fewer
        // socket writes.
        outputStream.write(frame);
        outputStream.flush();

        writeStats.record(frame.length);
    }

    @Override
    public final byte[] read() throws EOFException {
        // Blocks in the MessageReader until a whole frame is read; the stats count the frame only
        // after the read succeeds.
        final byte[] message = frameReader.readMessage(inputStream);

        readStats.record(message.length);

        return message;
    }

    @Override
    public final String toString() {
        return "socket: " + connectedSocket;
    }
}
