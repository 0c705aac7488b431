/*
 * Runs a transport over two long-lived HTTP POST connections that carry one generated session id.
 * connectTransport first opens the receive connection, requires a 200 response and reads its body
 * on a separate thread. It then opens a chunked send connection and writes the initial STREAM2
 * request, keeping that stream open for later writes. doSend only queues outgoing bytes, while
 * handleDisconnect writes straight to the send stream. cleanup empties both queues and disconnects
 * both connections.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import com.obvevex.ostp.configuration.Configuration2;

public final class StreamingConnection extends AbstractConnection {
    /**
     * Capacity 1000; when the queue is full, doSend blocks in MessageQueues.enqueue and retries
     * every second.
     */
    final BlockingQueue sendQueue;
    final BlockingQueue receiveQueue;
    private final Thread sendThread;
    private final Thread receiveThread;
    private volatile HttpConnector connectionFactory;
    private volatile String sessionId;
    /**
     * Set in connectTransport and nulled in cleanup; handleDisconnect reads it, so a write before
     * it is set fails with NullPointerException.
     */
    private volatile HttpURLConnection sendConnection;
    private volatile HttpURLConnection receiveConnection;

    public StreamingConnection(final Configuration2 configuration,
                               final SessionConfig session,
                               final TransportType type,
                               final TransportListener listener) {
        super(configuration, session, type, listener);
        this.sendQueue = new ArrayBlockingQueue<>(1000);
        this.receiveQueue = new ArrayBlockingQueue<>(1000);
        // Threads are only created here and started in connect; a Thread can start once, so a
        // second connect on the same instance throws IllegalThreadStateException.
        this.sendThread = new Thread(new InboundLoop(this), "send-thread-" + session.getHostName());
        this.receiveThread = new Thread(new OutboundLoop(this), "receive-thread-" + session.getHostName());
    }

    @Override
    public final void connect() {
        super.connect();
        this.sendThread.start();
        this.receiveThread.start();
    }

    @Override
    public final void stopTransport() {
        // Pending messages are discarded, not sent, before each thread is interrupted.
        MessageQueues.clearQueue(this.sendQueue, "send");
        this.sendThread.interrupt();
        MessageQueues.clearQueue(this.receiveQueue, "receive");
        this.receiveThread.interrupt();
    }

    @Override
    protected final void sendFinalMessage(final byte[] message) throws IOException {
        // Queued messages are dropped, and the final message bypasses the queue by going straight
        // to the send stream.
        MessageQueues.clearQueue(this.sendQueue, "send");
        this.handleDisconnect(message);
    }

    private final HttpURLConnection openSendConnection() throws IOException {
        final HttpURLConnection connection = this.connectionFactory.openConnection();
        return connection;
    }

    @Override
    protected final int doSend(final byte[] message) throws InterruptedException {
        // Only queues the bytes, blocking while the queue is full; 0 is returned whatever the
        // message length.
        MessageQueues.enqueue(this.sendQueue, message);
        return 0;
    }

    @Override
    protected final void connectTransport() throws IOException {
        this.connectionFactory = new HttpConnector(this.uri.toURL(), this.monitor.getConfig());
        // Both connections send this id in their STREAM2 message, in the form
        // <environment>-<host>-<random UUID>, so each connect attempt gets a new id.
        this.sessionId = this.session.getEnvironment() + "-" + this.session.getHostName() + "-" + UUID.randomUUID();
        try {
            this.logger.info("creating receive connection: " + LogSanitizer.sanitizeString(this.sessionId));
            // The receive side must answer 200 before the send side is created; getInputStream
            // then yields the still-open response body.
            final HttpURLConnection connection = this.openReceiveConnection();
            final BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            // Reading runs on its own thread because the receive stream stays open and would block
            // connectTransport forever.
            final Thread streamReceiveThread = new Thread(new StreamReadLoop(this, in), "stream-receive-thread-" + this.session.getHostName());
            streamReceiveThread.start();
            this.logger.info("creating send connection: " + LogSanitizer.sanitizeString(this.sessionId));
            (this.sendConnection = this.openSendConnection()).setDoInput(true);
            this.sendConnection.setDoOutput(true);
            this.sendConnection.setRequestMethod("POST");
            this.sendConnection.setRequestProperty("Content-type", "text/xml");
            this.sendConnection.setRequestProperty("Transfer-Encoding", "chunked");
            this.sendConnection.setRequestProperty("Stream2", "send");
            this.sendConnection.setChunkedStreamingMode(0);
            this.sendConnection.setReadTimeout(0);
            this.sendConnection.setUseCaches(false);
            final TransportMessage sendRequest = new TransportMessage(MessageType2.STREAM2, this.sessionId, (byte[])null);
            // getOutputStream inside handleDisconnect starts the request; the stream is flushed
            // but not closed, so later writes continue the same chunked body.
            this.handleDisconnect(this.encoder.encodeMessage(sendRequest));
            this.logger.info("finished creating connections: " + LogSanitizer.sanitizeString(this.sessionId));
        }
        catch (Exception ex) {
            // Logs with the session id and rethrows, so CONNECTED is reported only after both
            // connections are set up.
            this.logger.error("failed to establish connection: " + LogSanitizer.sanitizeString(this.sessionId), (Throwable)ex);
            throw ex;
        }
        this.listener.onStatus(TransportStatus.CONNECTED);
    }

    @Override
    protected final void cleanup() {
        // The connection fields are nulled, so a later handleDisconnect fails instead of writing
        // to a disconnected connection.
        MessageQueues.clearQueue(this.receiveQueue, "receive");
        MessageQueues.clearQueue(this.sendQueue, "send");
        AbstractHttpConnection.disconnectHttp(this.sendConnection, this.session, this.logger);
        this.sendConnection = null;
        AbstractHttpConnection.disconnectHttp(this.receiveConnection, this.session, this.logger);
        this.receiveConnection = null;
    }

    @Override
    public final TransportType[] getSupportedTypes() {
        return new TransportType[] { TransportType.HTTP_STREAMING2_SECURE };
    }

    /**
     * Synchronized so that concurrent callers cannot interleave bytes on the shared output stream;
     * each call writes the whole message and flushes it.
     */
    final synchronized void handleDisconnect(final byte[] message) throws IOException {
        final HttpURLConnection connection = this.sendConnection;
        final OutputStream output = connection.getOutputStream();
        output.write(message);
        output.flush();
    }

    private HttpURLConnection openReceiveConnection() {
        try {
            // openSendConnection only opens a fresh connection from the factory, so it serves both
            // sides.
            final HttpURLConnection connection = this.openSendConnection();
            (this.receiveConnection = connection).setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "text/xml");
            connection.setRequestProperty("Stream2", "recv");
            connection.setReadTimeout(0);
            final TransportMessage message = new TransportMessage(MessageType2.STREAM2, this.sessionId, (byte[])null);
            final byte[] encoded = this.encoder.encodeMessage(message);
            // This request has a fixed Content-length, and its output stream is closed after the
            // write, so the whole request is sent before the response code is read.
            connection.setRequestProperty("Content-length", Integer.toString(encoded.length));
            try (final OutputStream out = connection.getOutputStream()) {
                out.write(encoded);
                out.flush();
            }
            final int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                throw new Exception("bad response received from server while initiating the connection: " + responseCode);
            }
            return connection;
        }
        catch (Throwable t) {
            // The original exception, checked or not, propagates unchanged; the throw keyword only
            // satisfies the compiler.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
