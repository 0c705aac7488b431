package app.ui;

import java.io.IOException;
import java.time.Duration;

import com.obvevex.ostp.configuration.Configuration2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client side of a session with the server: logs in, sends data, tracks the
 * connection state and handles disconnection.
 */
public final class ClientSession
{
    /**
     * Package-visible for use by helper classes in this package.
     */
    static final Logger log = LoggerFactory.getLogger(ClientSession.class);

    // transport to the server
    final ClientTransport transport;
    // session state and incoming data handling
    final SessionHandler connection;

    private final SessionConfig config;
    private final MessageFrameCodec encoder = MessageFrameCodec.getInstance();
    private final Configuration2 configuration;

    /**
     * Volatile because the connection thread writes it while waitForConnection polls it from
     * another thread.
     */
    private volatile DisconnectInfo disconnection;
    private volatile long lastSentTime;

    private final PagedChunkedSender listener;
    volatile SessionHeartbeat2 lastHeartbeat;

    /**
     * Create the session and its transport and register it for heartbeats.
     * @param configuration Configuration properties
     * @param config        New connection details
     * @param transportType Protocol being used for connection
     * @param dataListener  Listener for data stream
     */
    public ClientSession(final Configuration2 configuration,
                         final SessionConfig config,
                         final TransportType transportType,
                         final SessionDataListener dataListener)
    {
        AppUtils.requireNonNull(configuration);
        AppUtils.requireNonNull(config);
        AppUtils.requireNonNull(transportType);
        AppUtils.requireNonNull(dataListener);
        this.configuration = configuration;

        // A password is refused over a transport that is not secure.
        if (!transportType.isSecure() && Values.isNotBlank(config.getPassword()))
        {
            throw new IllegalArgumentException("cannot use sessionId over un-secure connection: " + transportType);
        }
        // Built before transport and connection exist, so the forwarder must not use them while it
        // is being constructed.
        this.listener = new PacketForwarder(this);
        this.config = config;
        this.connection = new SessionHandler(this, dataListener);

        // Created after connection, which it is given as the handler for incoming data.
        this.transport = ClientTransportFactory.createTransport(configuration, config, transportType, this.connection);

        // register a heartbeat sender for this session
        HeartbeatManager.getInstance().register(new HeartbeatSender(this, config));
    }

    /**
     * Log the statistic values given into the SessionStats
     * See setters for values used
     * @param context Name of the source actioning thd changes
     */
    public final void logStats(final String context)
    {
        SessionStats stats = new SessionStats();
        stats.set(SessionStat.CLIENT_DETAILS, this.config);
        stats.set(SessionStat.HEARTBEAT_LAST_SENT, this.lastHeartbeat);
        this.connection.fillStatus(stats);
        this.transport.sendRequest(stats);
        log.info("### session stats " + this.config.getHostName() + " [" + LogSanitizer.sanitizeString(context) + "]: " + stats);
    }

    /**
     * Return the config provided when initiated
     * @return SessionConfig
     */
    public final SessionConfig getConfig()
    {
        return this.config;
    }

    /**
     * Return the current connection state
     * @return state of the connection
     */
    public final ConnectionState2 getState()
    {
        return this.connection.getState();
    }

    /**
     * Send data to the connection
     * @param data  The data to send
     * @throws IOException          Error with connection
     * @throws InterruptedException Thread was interrupted
     */
    public final void send(byte[] data)
            throws IOException, InterruptedException
    {
        // The first argument to the forwarder is always null here.
        this.listener.send(null, data);
    }

    /**
     * Encode a message and send it over the transport
     * @param message Message to send
     * @throws IOException          Error with connection
     * @throws InterruptedException Thread was interrupted
     */
    private void sendMessage(final Packet message)
            throws IOException, InterruptedException
    {
        byte[] data = this.encoder.encodeMessage(message);
        this.transport.send(data);
        // Updated only after transport.send returns; it is not set if sending throws.
        this.lastSentTime = System.currentTimeMillis();
    }

    /**
     * Login session using configuration set when connecting
     * @throws Exception Error with connection or a public key is missing
     */
    final void login()
            throws Exception
    {
        // Encrypts a copy, so the stored config keeps its plain credentials and login can run
        // again.
        SessionConfig c = new SessionConfig(this.config);

        // Both keys must already be in the transport status; a missing one fails login before
        // anything is sent.
        PublicKeyEncryptor serverPublicKey = fetchKey(this.transport, "PUBLIC_KEY_SERVER",
                "Error: server public key not returned");
        PublicKeyEncryptor sslPublicKey = fetchKey(this.transport, "PUBLIC_KEY_SERVICE",
                "Error: service public key not returned, service might not be connected: " + this.config.getHostName());
        c.encrypt(serverPublicKey, sslPublicKey);
        this.sendMessage(new SessionHandshakeClient(c, this.transport.getTransportType()));
    }

    /**
     * @param transport Connection to the server
     * @param key Name of the status entry holding the key
     * @param errorMessage Message of the exception thrown when the key is missing
     * @return encryptor for the returned public key
     * @throws Exception Key not returned by the transport
     */
    private static PublicKeyEncryptor fetchKey(ClientTransport transport, String key, String errorMessage)
            throws Exception
    {
        ParamMap p = transport.getStatus();
        String s = p.get(key);
        if (!Values.isNotBlank(s))
            throw new Exception(errorMessage);
        return new PublicKeyEncryptor(s);
    }

    /**
     * Start the session on a new thread
     */
    public final void startAsync()
    {
        // A new thread is started on every call.
        new Thread(new ReconnectTask(this)).start();
    }

    /**
     * Return disconnect information
     * @return disconnection information, null if not disconnected
     */
    public final DisconnectInfo getDisconnection()
    {
        return this.disconnection;
    }

    public final void disconnect()
    {
        // A null info keeps any disconnection that was already recorded.
        shutdown(null);
    }

    final void shutdown(DisconnectInfo info)
    {
        try
        {
            if (info != null)
            {
                this.disconnection = info;
            }

            // With no handshake yet, null is queued, since there is no session id to disconnect.
            byte[] data = null;
            SessionHandshakeServer handshake = this.connection.getHandshake();
            if (handshake != null)
            {
                SessionDisconnect disconnect = new SessionDisconnect(handshake.getSessionId());
                data = this.encoder.encodeMessage(disconnect);
            }
            this.transport.queue(data);
            // The state is set to SHUTDOWN after queueing; if encoding or queueing throws, the
            // error is only logged and the state is not changed.
            this.connection.setState(ConnectionState2.SHUTDOWN);
        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Wait until the session is logically connected, disconnected, or the
     * configured timeout (60 seconds by default) elapses
     * @throws Exception Disconnected or not connected within the timeout
     */
    public final void waitForConnection() throws Exception
    {
        // Integer seconds; timeout * 1000 is int arithmetic and overflows above about 2147483
        // seconds.
        int timeout = this.configuration.getValue(Integer.class, "ConnectTimeoutSecondsX", 60);
        long endTime = System.currentTimeMillis() + (timeout * 1000);

        // wait for connection until timeout or disconnection
        DisconnectInfo disc = null;
        ConnectionState2 state;
        // The condition is checked at most every 5 seconds, so the wait can run up to 5 seconds
        // past the timeout.
        while ((state = this.connection.getState()) != ConnectionState2.LOGICAL_CONNECTED &&
                (disc = this.disconnection) == null && System.currentTimeMillis() < endTime)
        {
            log.info(this.config.getHostName() + ": waiting for connection to finish: " + state);
            Thread.sleep(Duration.ofSeconds(5).toMillis());
        }

        // report disconnection
        if (disc != null)
        {
            // A disconnection is reported before the timeout, and no shutdown is sent in that
            // case.
            throw new Exception(this.config.getHostName() + ": disconnected client: " + disc.getReason());
        }

        // call off if timeout elapsed
        if (state != ConnectionState2.LOGICAL_CONNECTED)
        {
            // Shuts down before throwing, so a late connection does not stay open.
            this.shutdown(null);
            throw new Exception(this.config.getHostName() + ": not connected within timeout: " + timeout + " seconds");
        }
    }

    /**
     * @return clientDetails and clientTransport data
     */
    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("clientDetails: ").append(this.config);
        sb.append(", clientTransport: ").append(this.transport);
        return sb.toString();
    }

    // sends a message only once the session is logically connected
    static void sendWhenConnected(ClientSession session, Packet message)
            throws IOException, InterruptedException
    {
        // Checks the state only once, so it can change before the send.
        if (session.connection.getState() != ConnectionState2.LOGICAL_CONNECTED)
        {
            throw new IllegalStateException("session not established");
        }
        session.sendMessage(message);
    }
}
