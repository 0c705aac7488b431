/*
 * Owns one socket connection served by three threads: a reader that decodes frames into the
 * incoming queue, a dispatcher that hands them to the message handler, and a writer that drains
 * the outgoing queue in batches and sends heartbeats. send encodes packets on the caller's thread
 * and only queues them, so bytes reach the socket only from the writer thread. The volatile
 * running flag stops all three loops. disconnect clears it, closes the socket, empties both
 * queues, interrupts the threads and closes the sessions bound to this connection. The constructor
 * queues an init packet, which is written only once start has launched the writer.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Connection2 {

    static final Logger log = LoggerFactory.getLogger(Connection2.class);

    final MessageFrameCodec codec = MessageFrameCodec.getInstance();
    /**
     * Holds encoded byte arrays, bounded by queueSize, consumed by the writer thread.
     */
    final BlockingQueue outgoing;
    /**
     * Holds InboundMessage objects put by the reader and taken by the dispatcher.
     */
    final BlockingQueue incoming;
    /**
     * Last heartbeat received; it is handed to the next heartbeat's recordReceipt before being
     * replaced.
     */
    private volatile SessionHeartbeat2 pendingHeartbeat;
    private final Socket socket;
    private final Thread readerThread;
    private final Thread dispatchThread;
    private final Thread writerThread;
    private final SocketServer connections;
    /**
     * Supplies the ServiceInfo whose service name the writer puts into every heartbeat.
     */
    final Provider configProvider;
    private final SessionManager2 manager;
    // sequence number of the last heartbeat sent
    volatile long lastSentSeq;
    // time the last heartbeat was received
    volatile long lastReceivedTime;
    /**
     * Counts attachSession calls and appears in disconnect log lines.
     */
    private volatile int initCount;
    /**
     * Set by attachSession and read by the writer to label heartbeat log lines.
     */
    volatile InitServerPacket session;
    private final int id;
    volatile boolean running = true;

    Connection2(int id, Socket socket, SessionManager2 manager, SocketServer connections, MessageHandler handler, Provider configProvider,
                int queueSize, int batchSize, int flushInterval, int heartbeatTimeout, TimeUnit heartbeatTimeoutTimeUnit)
            throws IOException {
        AppUtils.requireNonNull(manager);
        AppUtils.requireNonNull(connections);
        AppUtils.requireNonNull(configProvider);
        AppUtils.requireNonNull(socket);
        AppUtils.requireNonNull(handler);
        AppUtils.requireNonNull(heartbeatTimeoutTimeUnit);
        this.id = id;
        this.manager = manager;
        this.connections = connections;
        this.configProvider = configProvider;
        this.socket = socket;
        // Both queues use queueSize; ArrayBlockingQueue rejects a capacity below 1 with
        // IllegalArgumentException.
        this.outgoing = new ArrayBlockingQueue(queueSize);
        this.incoming = new ArrayBlockingQueue(queueSize);
        BufferedOutputStream output = new BufferedOutputStream(socket.getOutputStream());
        BufferedInputStream input = new BufferedInputStream(socket.getInputStream());
        String addrStr = ChannelUtils.formatAddress((InetSocketAddress) socket.getRemoteSocketAddress());
        this.readerThread = new Thread(new Reader2(this, input), "reader-" + addrStr);
        this.dispatchThread = new Thread(new Dispatcher(this, handler), "reader2-" + addrStr);
        this.writerThread = new Thread(new Writer2(this, flushInterval, heartbeatTimeoutTimeUnit, heartbeatTimeout, output, batchSize),
                "writer-" + addrStr);
        ServiceId serviceId = new ServiceId(this.manager.getServiceInfo().getServiceName(), this.manager.getName());
        // The init packet is the first item in the outgoing queue, so it is the first frame the
        // writer sends after start.
        this.send(new InitServicePacket(serviceId, this.manager.getRegistry().getCipherConfig().getValue()));
    }

    public final SessionManager2 getManager() {
        return this.manager;
    }

    public final int getId() {
        return this.id;
    }

    public final void send(Packet packet) throws IOException {
        // After disconnect, send does not throw but calls disconnect again, which logs and repeats
        // the cleanup.
        if (!this.running) {
            this.disconnect(new Exception("send called when connection not running: " + packet));
        } else {
            byte[] buffer = this.codec.encodeMessage(packet);

            // offer never blocks: a full queue drops the whole connection instead of making the
            // caller wait.
            if (!this.outgoing.offer(buffer)) {
                this.disconnect(new Exception("send called when send queue full, closing connection: " + packet));
            }

        }
    }

    /**
     * The threads are created in the constructor and started only here; a second call makes
     * Thread.start throw IllegalThreadStateException.
     */
    public final void start() {
        this.readerThread.start();
        this.dispatchThread.start();
        this.writerThread.start();
    }

    public final void disconnect(Exception e) {
        // Only the first call clears running and logs at info or error; later calls only log. The
        // cleanup below still runs on every call.
        if (running) {
            running = false;
            String msg = "disconnect called (id: " + id + " - init count: " + this.initCount + ")";

            if (e == null) {
                log.info(LogSanitizer.sanitizeString(msg));
            } else {
                log.error(LogSanitizer.sanitizeString(msg + " - err:" + e.getMessage()), e);
            }
        } else {
            log.info("disconnect called after connection closed (id: " + this.id + ")" + (e == null ? "" : (" - err: " + e.getMessage())));
        }

        // Closing the socket unblocks a reader stuck in a read, clearing drops unsent and
        // undispatched messages, and the interrupts wake threads blocked on take or poll. The
        // sessions on this connection are closed last.
        try {
            this.connections.removeConnection(this);
            LineFileReader.closeQuietly(socket);
            MessageQueues.clearQueue(this.outgoing);
            MessageQueues.clearQueue(this.incoming);
            interruptQuietly(this.readerThread);
            interruptQuietly(this.dispatchThread);
            interruptQuietly(this.writerThread);
            this.manager.broadcast(this, LogLevel.ERROR,
                    "server connection disconnect" + (e == null ? "" : (" err: " + e.getMessage())), false,
                    new DisconnectInfo("service socket shutdown", DisconnectType.OTHER, null));
        } catch (Exception e1) {
            // Cleanup failures are only logged, so the worker threads that call disconnect end
            // their run methods normally.
            log.error(e1.getMessage(), e1);
        }

    }

    /**
     * Ignores null and swallows any exception thrown by interrupt, such as a SecurityException.
     */
    public static void interruptQuietly(Thread thread) {
        if (thread != null) {
            try {
                thread.interrupt();
            } catch (Exception e) {
                ;
            }
        }

    }

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * Returns the updated count: 1 after the first call, 2 after the second.
     */
    public final int attachSession(InitServerPacket session) {
        this.session = session;
        return ++this.initCount;
    }

    /**
     * Refreshes lastReceivedTime, which the writer's timeout check reads. A heartbeat id that
     * differs from lastSentSeq is only logged; for example, sent 5 and received 4 gives a warning
     * and nothing else.
     */
    public final void onHeartbeat(SessionHeartbeat2 message) {
        message.recordReceipt(this.pendingHeartbeat);
        this.pendingHeartbeat = message;
        String msg = "received heartbeat: " + message.toString();
        // Read once so the comparison and the warning use the same value while the writer may
        // update it.
        long sentSeq = this.lastSentSeq;
        this.lastReceivedTime = System.currentTimeMillis();
        if (sentSeq == message.getHeartbeatId()) {
            log.info(LogSanitizer.sanitizeString(msg));
        } else {
            log.warn(LogSanitizer.sanitizeString(msg) + " -- not same seq number as last sent: " + sentSeq);
        }
    }
}
