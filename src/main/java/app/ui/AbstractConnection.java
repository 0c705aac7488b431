/*
 * Holds the transport-independent part of a client connection: it checks the transport type, keeps
 * send and receive statistics and connect/disconnect times, loads init data from an HTTP init URL,
 * and drives connect and disconnect through a ConnectionWatchdog. The watchdog's doConnect calls
 * loadInitData, which ends by calling the subclass's connectTransport, and its doDisconnect calls
 * disconnect. Subclasses supply doSend, connectTransport, cleanup, stopTransport and the list of
 * supported types.
 */
package app.ui;

import static app.ui.LineFileReader.closeQuietly;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.LogSanitizer.sanitizeObject;
import static app.ui.LogSanitizer.sanitizeString;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Provides logic shared between implementations of the ClientTransport interface.
 *
 * With the exception of the actual mechanism used for sending data over the wire, implementations should be able to
 * share most methods and functionality implemented here.
 */
public abstract class AbstractConnection implements ClientTransport
{
    protected final Logger logger;
    protected final boolean debugEnabled;
	protected final MessageFrameCodec encoder = MessageFrameCodec.getInstance();
    protected final SessionConfig session;
    protected final TransportListener listener;
    /**
     * Watchdog created in the constructor; it calls back into loadInitData and disconnect, and its
     * running flag controls the subclass worker loops.
     */
    protected final ConnectionBase monitor;
    private final TransportType type;
    /**
     * Last status reported through the listener wrapper; ListenerForwarder is the only writer
     * shown, and the watchdog reads it to decide whether the connection is alive.
     */
    protected volatile TransportStatus state;
    /**
     * Set by loadInitData from configuration, so it is null until the first load and toString or
     * sendRequest may see null before then.
     */
    protected volatile URI uri;
	private final Configuration2 configuration;
    /**
     * Filled from the init response by loadInitData and returned as-is by getStatus.
     */
    private final ParamMap initData = new ParamMap();
    /**
     * Per-direction counters: send updates this one, and ListenerForwarder.onMessage updates
     * receiveDetails, which is why that field is package-visible.
     */
    private final MessageStats sendDetails = new MessageStats();
    final MessageStats receiveDetails = new MessageStats();
    /**
     * Updated on every message and status callback; while connected, the watchdog treats more than
     * 60000 ms without an update as a dead connection.
     */
    volatile long lastActivity;
    /**
     * Millisecond timestamps; zero means the event has not happened yet.
     */
    volatile long connectTime = 0;
    volatile long disconnectTime = 0;

    /**
     * create a connection.
     *
     * @param configuration used to populate init details.
     * @param session session details
     * @param type the type of transport to create - each subclass normally only supports a single type.
     * @param transportListener a listener to be notified about various transport state changes.
     */
    protected AbstractConnection(Configuration2 configuration, SessionConfig session, TransportType type, TransportListener transportListener)
    {
        requireNonNull(configuration);
        requireNonNull(session);
        requireNonNull(type);
        requireNonNull(transportListener);
		this.configuration = configuration;
        // The AllowUnsupportedConnectionTypes flag skips only the global TransportType.isSupported
        // check; the type must still be one the subclass lists.
        boolean allowUnsupportedTypes = configuration.getValueOrDefault(boolean.class, "AllowUnsupportedConnectionTypes", false);
        if (allowUnsupportedTypes || TransportType.isSupported(type)) {
            this.lastActivity = System.currentTimeMillis();
            // The watchdog keeps this reference and calls back into it to connect, disconnect and
            // check status.
            this.monitor = new ConnectionWatchdog(this, session.getHostName(), true, true, configuration, session);
            this.logger = LoggerFactory.getLogger(getClass().getSimpleName() + "-" + session.getHostName());
            this.debugEnabled = this.logger.isDebugEnabled();
            this.session = session;
            this.type = type;
            // getSupportedTypes is an override called from this constructor, so it runs before the
            // subclass's own fields are set and must not depend on them.
            TransportType[] types = getSupportedTypes();
            if (!Arrays.asList(types).contains(type)) {
                throw new IllegalArgumentException("invalid type: " + type + " - valid types: " + Arrays.toString(types));
            }
            // Wrapping the listener makes each callback refresh lastActivity and track the state
            // field before it reaches the caller's listener.
            this.listener = new ListenerForwarder(this, transportListener);
        } else {
            throw new IllegalArgumentException("connection type not supported: " + type);
        }
    }

    @Override
    public final void sendRequest(SessionStats requestMessage)
    {
        // Stores the live statistics objects, the current URI and the last connect/disconnect
        // times in the caller's message.
        requestMessage.set(SessionStat.SEND_DETAILS, this.sendDetails);
        requestMessage.set(SessionStat.RECEIVE_DETAILS, this.receiveDetails);
        requestMessage.set(SessionStat.URI, this.uri);
        requestMessage.setTime(SessionStat.DISCONNECT_LAST_TIME, this.disconnectTime);
        requestMessage.setTime(SessionStat.CONNECT_LAST_TIME, this.connectTime);
    }

    @Override
    public void connect()
    {
        // A second call, once the watchdog reports started, fails with "already started".
        if (!this.monitor.isStarted()) {
            if (this.listener != null) {
                // The watchdog is started, marked running and then registered with the manager;
                // the subclass worker loops run only while the running flag is set.
                this.monitor.start(true);
                this.monitor.setRunning(true);
                ConnectionManager.getInstance().register(this.monitor);
            } else {
                throw new IllegalStateException("listner not set");
            }
        } else {
            throw new IllegalStateException("already started");
        }
    }

    @Override
    public final void queue(byte[] request)
    {
        // Ends the connection. The watchdog is unregistered first, then the given bytes go out as
        // the final message during disconnect, and only after that is the running flag cleared and
        // the transport stopped, so the worker loops exit after the final send.
        ConnectionManager.getInstance().unregister(this.monitor);
		handleDisconnect(request);
        this.monitor.setRunning(false);
        stopTransport();
    }

    @Override
    public final TransportType getTransportType()
    {
        return this.type;
    }

    /**
     * {@inheritDoc}
     *
     * this is a generic template method - the actual work of sending the data is delegated to the doSend method.
     */
    @Override
    public final int send(final byte[] bytes) throws InterruptedException
    {
        // Statistics are recorded before delegating, so the bytes count as sent even if doSend
        // only queues them or fails.
        this.sendDetails.recordMessage(bytes);
        return doSend(bytes);
    }

    protected String getPath(final Configuration2 config) {
        // An unset Path gives an empty string, so the built URI ends at the port.
        return config.getValueOrDefault(String.class, "Path", "");
    }

    @Override
    public final ParamMap getStatus()
    {
        // Returns the map itself, not a copy, so callers see later init-data loads.
        return this.initData;
    }

	/**
	 * build a URI.
	 * @param config Configuration2 to read parameters
	 * @param host host
	 * @param path path
	 * @param suffix suffix
	 * @param urlKey name of URL to be read from config
	 * @param type type to use to get default protocol, port etc.
	 * @return URI based on thr above parameters
	 */
    private static URI buildUri(Configuration2 config, String host, String path, String suffix, String urlKey, TransportType type) {
        // The port comes from the config section named after the server protocol and falls back to
        // that protocol's default; a URL configured under urlKey replaces the whole default. For
        // host srv, path /svc and suffix /init, the default is <client
        // protocol>://srv:<port>/svc/init.
        ServicePort2 serverProtocol = type.getServerProtocol();
        int port = config.getSection(serverProtocol.name()).getValueOrDefault(int.class, "Port", serverProtocol.getDefaultPort());
        URI defaultUri = URI.create(type.getClientProtocol() + "://" + host + ":" + port + path + suffix);
        URI uri = config.getValueOrDefault(URI.class, urlKey, defaultUri);
        // The scheme must equal the client protocol, ignoring case, so a configured URL with
        // another scheme fails here with IllegalArgumentException.
        final String protocol = uri.getScheme();
        if (!type.getClientProtocol().equalsIgnoreCase(protocol)) {
            throw new IllegalArgumentException("invalid protocol: " + protocol + "/" + uri + " - expected: " + type.getClientProtocol());
        }
        return uri;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("type: ").append(type);
        sb.append(", uri: ").append(uri);
        return sb.toString();
    }

    protected void loadInitData() throws ConfigurationException, IOException {
        try {
            // Reads from the watchdog's configuration, while the init HTTP connector below uses
            // the configuration passed to the constructor.
            final Configuration2 config = monitor.getConfig();
            final String path = getPath(config);
            final String host = config.getValueOrDefault(String.class, "Host", "localhost");
            this.uri = buildUri(config, host, path, "", "Url", this.type);
            // The init URI is always built as an HTTP_POLL_SECURE URI with the /init suffix under
            // key InitUrl, whatever this connection's own type is.
            final URI initUri = buildUri(config, host, path, "/init", "InitUrl", TransportType.HTTP_POLL_SECURE);
            String mainHost = uri.getHost();
            String initHost = initUri.getHost();
            // A host mismatch is only logged, not rejected.
            if (!Values.equalsIgnoreCaseNullSafe(mainHost, initHost)) {
                logger.warn("init url not using the same host as main connection: " + sanitizeString(mainHost) + "/" + sanitizeString(initHost));
            }
            // Appends service=<session host name> as the query string.
            final URL initDataUrl = new URL(initUri.toURL() + "?service" + "=" + session.getHostName());
            logger.info("init data url: " + sanitizeObject(initDataUrl));

            HttpURLConnection conn = null;
            String response;
            int responseCode;
            HttpConnector connector = null;
            try {
                connector = new HttpConnector(initDataUrl, this.configuration);
                conn = connector.openConnection();
                response = HttpUtils.readResponseBody(conn);
                // The body is read before the status code is checked, so an empty or blank body
                // fails with the load message even when the code is not 200.
                if (!Values.isNotBlank(response)) {
                    throw new Exception("init data failed to load from url: " + initDataUrl);
                }
                responseCode = conn.getResponseCode();
                logger.info("init data resp [" + responseCode + "]: " + sanitizeObject(initDataUrl));

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    throw new Exception("failed to load init data from url [error code: " + responseCode + "]: " + initDataUrl);
                }

                // if we got data read it into the init data map
                this.initData.parse(response);

                // Check the version compatibility
                String serverVersion = this.initData.get("VERSION");
                // The version check runs after parsing, so initData keeps the server's values even
                // when the versions are incompatible and the load fails.
                String clientVersion = ProductVersion.getImplementationVersion();

                logger.info("init data loaded: " + sanitizeObject(this.initData.serialize()));
                logger.info("client ["+clientVersion+"] and server ["+sanitizeString(serverVersion)+"] versions");

                if (!ProductVersion.matchesVersion(clientVersion, serverVersion)) {
                    throw new Exception("client [" + clientVersion+"] and server [" + serverVersion+"] versions not compatible.");
                }
            } finally {
                closeQuietly((Closeable) null);
            }
            // Reached only when the init data loaded with code 200 and the versions matched; any
            // exception above skips it.
            connectTransport();
        } catch (Throwable t) {
            // Every failure, checked or not, is rethrown unchanged through sneakyThrow, bypassing
            // the declared exception types.
            throw sneakyThrow(t);
        }
    }

    protected final void disconnect() {
        // Disconnect without a final message; the watchdog's doDisconnect uses this path.
        handleDisconnect(null);
    }

    private void handleDisconnect(final byte[] finalMessage) {
        // Order matters. DISCONNECTED is reported first, then the optional final message is tried
        // and any error is only logged, and cleanup runs last so the final message can still use
        // the session state that cleanup clears.
        disconnectTime = System.currentTimeMillis();
        listener.onStatus(TransportStatus.DISCONNECTED);
        if (finalMessage != null) {
            try {
                sendFinalMessage(finalMessage);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        cleanup();
    }

    /**
     * Send a final message, ignoring any exceptions.
     *
     * The default implementation simply calls send, but implementations may provide additional behaviour.
     * @param finalMessage the message to send before disconnecting
     * @throws IOException
     * @throws InterruptedException
     */
    protected void sendFinalMessage(final byte[] finalMessage) throws IOException, InterruptedException {
        // The default goes through send, so statistics are recorded and doSend decides how the
        // bytes are delivered.
        send(finalMessage);
    }

    protected abstract int doSend(byte[] bytes) throws InterruptedException;

    protected abstract TransportType[] getSupportedTypes();

    /**
     * Called at the end of loadInitData, only after the init data has been checked.
     */
    protected abstract void connectTransport() throws ConfigurationException, IOException;

    /**
     * Runs at the end of every disconnect to reset per-session state.
     */
    protected abstract void cleanup();

    /**
     * Called by queue after the running flag has been cleared.
     */
    protected abstract void stopTransport();

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown as-is; callers write
        // "throw sneakyThrow(t)" so the compiler sees the path end there.
        throw (T) thrown;
    }
}
