package app.ui;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ErrorCode;

/**
 * Connects to a remote server.
 * Basic operation: startThreads() starts connectionHandler
 *                  connectionHandler when running will attempt to call doConnect.
 *                  It will also call doCheckStatus to check if disconnected.
 *
 */
public final class SocketConnection2 implements Connection4 {
    static final Logger log = LoggerFactory.getLogger(SocketConnection2.class);

    /** Whether debug logging is enabled. */
    static final boolean debugEnabled = log.isDebugEnabled();

    /** Remote server. */
    volatile InetSocketAddress remoteAddress;

    /** Buffered socket reader. */
    private final SocketPump reader;

    /** Socket writer thread. */
    private final SocketPump writer;

    /** Reports arrived message to the listener. */
    private final FrameDispatcher messageDispatcher;

    /** Read queue. */
    private final BlockingQueue readQueue;

    /** Write queue. */
    private final BlockingQueue writeQueue;

    /** Socket configurator. */
    final SocketOptions config;

    /** Object to synchronize wait/notify on. */
    private final Object statusLock = new Object();

    /** Paused. When paused won't try to open sockets. */
    volatile boolean paused;

    /** Time to wait between reconnect attempts. */
    private final long reconnectInterval;

    /** Time to wait for connection to be finished. */
    private final long connectedWaitTime;

    /** Socket's listener. */
    private volatile SocketListener2 listener;

    /** Socket handler. */
    final Connection3 handler;

    /** Socket status. */
    volatile SocketStatus status;

    /** Name of this socket. */
    final String name;

    /** Don't want to flood logs with error messages that socket couldn't be opened. */
    volatile boolean reportErrors = true;

    /** Connection handler object. */
    private final ConnectionBase connectionHandler;

    /** Configuration. */
    private final SocketConfig settings;

    /** Time of the Connection established. */
    volatile long connectTime;

    /**
     * Constructor.
     * @param config SocketConfig object.
     * @param reader Message reader.
     * @param overrideAutoReconnect Auto-reconnect flag passed to the connection handler.
     * @param ignoreStart Start flag passed to the connection handler.
     * @throws ConfigurationException Invalid parameters or configuration error.
     */
    public SocketConnection2(final SocketConfig config,
                             final MessageReader reader,
                             final boolean overrideAutoReconnect,
                             final boolean ignoreStart) throws ConfigurationException {
        // Both checks run first, so nothing is built for a null argument.
        AppUtils.requireNonNull(config);
        AppUtils.requireNonNull(reader);

        name = config.getName();
        settings = config;

        // The handler is built before resolveAddress because that method reads the handler's
        // configuration.
        connectionHandler = new SocketConnectionHandler(this, config.getName(), overrideAutoReconnect, ignoreStart);

        // An address that cannot be resolved stops construction with IllegalArgumentException.
        resolveAddress();

        // transport depends on the configured socket type ("IO" or "SSL")
        this.handler = createTransport(reader, config);
        // The name config here holds the socket options, not the SocketConfig passed in.
        this.config = config.getSocketConfigurator();
        this.reconnectInterval = config.getReconnectInterval();
        this.connectedWaitTime = config.getConnectedWaitTime();

        // Both queues are bounded, so a full write queue makes send wait or return false.
        readQueue = new ArrayBlockingQueue(config.getReadQueueSize());
        writeQueue = new ArrayBlockingQueue(config.getWriteQueueSize());

        // The final false or true argument separates the reader pump from the writer pump; both
        // share the same handler.
        this.reader = new SocketPump(
            name, handler, readQueue,
            config.getRecordReadFilePrefix(),
            config.isRecordInbound(),
            config.getRecordQueueSize(),
            false);

        writer = new SocketPump(
            name, handler, writeQueue,
            config.getRecordWriteFilePrefix(),
            config.isRecordOutbound(),
            config.getRecordQueueSize(),
            true);

        // The dispatcher takes messages off the read queue and hands them to the listener set by
        // setListener.
        messageDispatcher = new FrameDispatcher(name, readQueue);
    }

    /**
     * Get attempt count.
     *
     * @return attempt count.
     */
    @Override
    public int getAttempts() {
        return connectionHandler.getConnectionCount();
    }

    @Override
    public TrafficStats getInboundStats() {
        return handler.readStats();
    }

    @Override
    public TrafficStats getOutboundStats() {
        return handler.writeStats();
    }

    @Override
    public long getConnectTime() {
        return connectTime;
    }

    /**
     * Resolve address.
     */
    final void resolveAddress() {
        // This runs again on every connect attempt, so address changes in the configuration are
        // picked up when reconnecting.
        InetSocketAddress socketAddress = settings.loadSocketAddress(connectionHandler.getConfig());
        if (socketAddress.isUnresolved()) {
            throw new IllegalArgumentException("address could not be resolved: " + socketAddress);
        }
        this.remoteAddress = socketAddress;
    }

    @Override
    public InetSocketAddress getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * Is the client active?
     * @return <code>true</code> if the client is running.
     */
    public boolean isRunning() {
        return connectionHandler.isRunning();
    }

    /**
     * Send data to server.
     * @param frame Framed message.
     * @param wait If need to wait for place in the queue.
     * @return <code>true</code> if data were queued for sending.
     * @throws InterruptedException if is interrupted when waits for place in the
     *         queue and the wait param is true.
     */
    @Override
    public boolean send(final byte[] frame, final boolean wait) throws InterruptedException {
        // With wait false a full queue returns false at once and the frame is dropped; with wait
        // true the call blocks until there is space.
        if (wait) {
            MessageQueues.enqueue(writeQueue, frame);
            return true;
        } else {
            return writeQueue.offer(frame);
        }
    }

    /** @return Connection name. */
    @Override
    public String getName() {
        return connectionHandler.getFullName();
    }

    /**
     * Set the listener.
     *
     * @param listener
     *            Socket listener.
     */
    @Override
    public synchronized void setListener(final SocketListener2 listener) {
        // The listener can only be replaced before start, because the dispatcher and status
        // callbacks already use it once running.
        if (connectionHandler.isStarted()) {
            throw new IllegalStateException("already running");
        }
        AppUtils.requireNonNull(listener);
        this.listener = listener;
        messageDispatcher.setListener(listener);
    }

    /**
     * Disconnect from socket explicitly.
     */
    @Override
    public void disconnect() {
        onDisconnect();
    }

    /**
     * Starts socket and all associated threads.
     */
    @Override
    public synchronized void connect() {
        startThreads(true);
    }

    /**
     * Start all internal threads.
     * @param ignoreAutostart Flag passed to the connection handler's start.
     */
    private synchronized void startThreads(final boolean ignoreAutostart) {
        // A connection can be started only once; a second connect throws even after stop.
        if (connectionHandler.isStarted()) {
            throw new IllegalStateException("already started");
        }
        // setStatus calls the listener without a null check, so it must be set before any thread
        // starts.
        if (listener == null) {
            throw new IllegalStateException("socket listener must be set");
        }

        // The handler is started and marked running before the pumps start, so that isRunning
        // checks in other threads see it as running.
        connectionHandler.start(ignoreAutostart);
        connectionHandler.setRunning(true);

        reader.setClient(this);
        reader.start();

        writer.setClient(this);
        writer.start();

        messageDispatcher.start();

        // The handler is registered with the manager last, only after all threads are up.
        ConnectionManager.getInstance().register(connectionHandler);
    }

    /**
     * Stop the client and all the threads.
     */
    @Override
    public synchronized void stop() {
        // Stopping twice does nothing the second time.
        if (!connectionHandler.isRunning()) {
            return;
        }

        // The running flag is cleared first so awaitConnected and the handler stop working before
        // anything is torn down.
        connectionHandler.setRunning(false);

        // Should not throw any critical exceptions, should catch RuntimeException.

        try {
            // Each step has its own try block, so one failure does not leave the later parts
            // running.
            ConnectionManager.getInstance().unregister(connectionHandler);
        } catch (RuntimeException e) {
            log.error(e.getMessage(), e);
        }

        try {
            reader.shutdown();
        } catch (RuntimeException e) {
            log.error(e.getMessage(), e);
        }

        try {
            writer.shutdown();
        } catch (RuntimeException e) {
            log.error(e.getMessage(), e);
        }

        try {
            // The transport is closed and DISCONNECTED reported after the pumps are shut down but
            // before the dispatcher, so the listener still gets the last status.
            onDisconnect();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        try {
            messageDispatcher.shutdown();
        } catch (RuntimeException e) {
            log.error(e.getMessage(), e);
        }

    }

    /**
     * Returns description object that is supposed to be used for monitoring and user support.
     * @return description of this object.
     */
    @Override
    public String toString() {
        // this output could be used for snapshot info of the object
        StringBuilder ret = new StringBuilder();
        ret.append("Name: ").append(name).append('\n');
        ret.append("socketAddress: ").append(remoteAddress).append('\n');
        ret.append("socketReader: ").append(reader).append('\n');
        ret.append("socketWriter: ").append(writer).append('\n');
        ret.append("socketMessageListener: ").append(messageDispatcher).append('\n');
        ret.append("socketReadQueue: ").append(readQueue.size()).append('\n');
        ret.append("socketWriteQueue: ").append(writeQueue.size()).append('\n');
        ret.append("socketConfigurator: ").append(config).append('\n');
        ret.append("connectionHandler: ").append(connectionHandler).append('\n');
        ret.append("reconnectInterval: ").append(reconnectInterval).append('\n');
        ret.append("connectedWaitTime: ").append(connectedWaitTime).append('\n');
        ret.append("socketListener: ").append(listener).append('\n');
        ret.append("socketHandler: ").append(handler).append('\n');
        ret.append("socketStatus: ").append(status).append('\n');
        return ret.toString();
    }

    /**
     * Wait until the connection is established.
     * @throws InterruptedException if interrupted while waiting.
     */
    final void awaitConnected() throws InterruptedException {
        // Waiting is in steps of connectedWaitTime, checking again after each step or notify, and
        // ends early if the handler stops running.
        while (connectionHandler.isRunning() &&
                status != SocketStatus.CONNECTED) {
            log.info("waiting for connection finished: " + LogSanitizer.sanitizeString(name));
            synchronized (statusLock) {
                statusLock.wait(connectedWaitTime);
            }
        }
    }

    /**
     * Creates transport depending on the given configuration.
     *
     * @param reader
     *            Messsage reader to use for processing.
     * @param config
     *            Socket configuration.
     * @return Transport configured as specified.
     * @throws ConfigurationException
     *             If configuration invalid.
     */
    private static SocketConnection createTransport(final MessageReader reader, final SocketConfig config)
            throws ConfigurationException {
        AppUtils.requireNonNull(reader);
        AppUtils.requireNonNull(config);

        // NIO, like any type not listed below, is rejected with ConfigurationException.
        final TransportType3 socketType = config.getSocketType();
        switch (socketType) {
            case IO:
                return new SocketConnection(reader, false);
            case SSL:
                return new SocketConnection(reader, true);
            default:
                throw
                new ConfigurationException(ErrorCode.CONVERSION_FAILED, "Invalid value: " + socketType);
        }
    }

    /**
     * Set socket status.
     * @param status Socket status.
     */
    void setStatus(final SocketStatus status) {
        // Setting the same status again returns here, so the listener and waiting threads are told
        // only about real changes.
        if (this.status == status) {
            return;
        }
        this.status = status;

        // pause or resume internal IO threads
        this.reader.setPaused(this.status == SocketStatus.CONNECTED);
        this.writer.setPaused(this.status == SocketStatus.CONNECTED);

        log.debug("SocketStatus: " + this.status);

        final long start = System.nanoTime();

        // The listener runs on the thread that changes the status, before the waiting threads are
        // woken.
        listener.onStatusChanged(this.status);

        // Notify sleeping threads

        synchronized (statusLock) {
            statusLock.notifyAll();
        }

        if (debugEnabled) {
            // Nanoseconds divided by 1000000 gives milliseconds, so 2500000 ns is logged as 2.
            log.debug("finished calling socket listener, time: "
                    + (System.nanoTime() - start) / 1000000);
        }
    }

    /** Generic disconnect routine shared by disconnect, stop and the connection handler. */
    final void onDisconnect() {
        try {
            // Closing comes first; even if it fails, the status still changes to DISCONNECTED.
            this.handler.close();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        try {
            setStatus(SocketStatus.DISCONNECTED);
        } catch (Exception e) {
            // Don't allow exceptions to stop connection from being
            // stopped.
            log.error(e.getMessage(), e);
        }
    }
}
