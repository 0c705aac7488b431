/*
 * Tests the gateway from outside: a shared SystemFixture runs it, and ServiceStandIn accepts its
 * one connection on the StaticDataService port, decodes each frame with MessageFrameCodec and
 * PacketCodec, and answers it. Tests reach the gateway over HTTP, HTTPS, raw TLS sockets and the
 * telnet console, and drive ClientSession objects through open and close. Those helpers share the
 * static system and service, and close polls service.sessions until the user's entry is gone, so a
 * later login of the same user is not refused. A few tests run FrameDispatcher, SocketPump,
 * HttpInitializer and the WebSocket clients inside this JVM only.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.clientserver.password.PasswordException;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The gateway's jobs, with the gateway in a child JVM behind its JVM check (SystemFixture) and one
 * back-end service, StaticDataService, answered by a stand-in on a socket speaking the gateway's
 * own frames: the client's /init, the status page, the HTTP redirect, error answers, the file
 * proxy to the file service on deploy/, a client session through the gateway and the admin
 * console listing it, a closed session logging its user out of the service, a polled session.
 */
class GatewayServerTest {

    /**
     * Used both as the fixture key for the service's port and as the service named in each /init
     * query and SessionConfig, so client sessions are routed to ServiceStandIn.
     */
    private static final String SERVICE = "StaticDataService";

    /**
     * Shared by every test and set once in startSystem; the tests rely on each other only through
     * it and service.
     */
    private static SystemFixture system;
    private static ServiceStandIn service;

    @BeforeAll
    static void startSystem() throws Exception {
        system = SystemFixture.start(false);
        // Binds the port the fixture assigned to the service and starts accepting before
        // awaitConnected waits, so the gateway finds a listener when it connects.
        service = new ServiceStandIn(system.getServicePort(SERVICE));
        system.awaitConnected(SERVICE);
    }

    @AfterAll
    static void stopSystem() throws Exception {
        // The null checks cover a startSystem that threw before assigning the field.
        if (service != null) {
            service.close();
        }
        if (system != null) {
            system.close();
        }
    }

    @Test
    void initAnswersTheVersionAndBothPublicKeys() throws Exception {
        final ParamMap init = new ParamMap();
        // The /init body is parsed into keys; VERSION, PUBLIC_KEY_SERVICE and PUBLIC_KEY_SERVER
        // are read below.
        init.parse(system.get("/init?service=" + SERVICE));

        assertTrue(ProductVersion.matchesVersion(ProductVersion.getImplementationVersion(), init.get("VERSION")));
        // The service key must equal the one ServiceStandIn put in its INIT_SERVICE reply, so the
        // gateway passes the service's key on unchanged.
        assertEquals(service.keys.getCipherConfig().getValue(), init.get("PUBLIC_KEY_SERVICE"));
        // The gateway's own key is a different key from the service's.
        assertNotEquals(init.get("PUBLIC_KEY_SERVICE"), PublicKeyInfo.parse(init.get("PUBLIC_KEY_SERVER")).getValue());
        // credentials are encrypted with OAEP padding, as the key says
        assertTrue(PublicKeyInfo.parse(init.get("PUBLIC_KEY_SERVER")).getTransformation().contains("/OAEP"));
    }

    @Test
    void statusPageListsTheServicesAndTheFileService() throws Exception {
        // Tags become spaces so adjacent cell texts are split by whitespace, which the pattern
        // below matches with \s+.
        final String page = system.get("/status").replaceAll("<[^>]*>", " ");

        for (final String name : system.getServices()) {
            assertTrue(page.contains(name), name);
        }
        // the file service answered the gateway's probe
        assertTrue(page.matches("(?s).*FileService\\s+http://127\\.0\\.0\\.1:\\d+\\s+true.*"), page);
    }

    @Test
    void statusPageListsTheConnectionThatAskedForIt() throws Exception {
        // The raw HTML is kept here, because the check matches the markup itself.
        final String page = system.get("/status");

        // the asking channel's row is highlighted among the active connections
        assertTrue(page.matches("(?s).*<h2>Active Connections \\[[1-9]\\d*\\]:</h2>[^<]*<table[^>]*>.*<tr bgcolor=\"aqua\">.*"), page);
    }

    @Test
    void plainHttpRedirectsToHttps() throws Exception {
        final HttpURLConnection http = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + system.getHttpPort() + "/init?service=" + SERVICE).openConnection();
        // Redirects are not followed, so the 301 and its Location header are seen directly.
        http.setInstanceFollowRedirects(false);
        http.setReadTimeout(10000);

        assertEquals(301, http.getResponseCode());
        // Only the scheme and port change: the path and query are kept.
        assertEquals("https://127.0.0.1:" + system.getHttpsPort() + "/init?service=" + SERVICE, http.getHeaderField("Location"));
        http.disconnect();
    }

    @Test
    void fileServiceAnswersComeBackThroughTheProxy() throws Exception {
        final HttpURLConnection file = system.open("/images/company-splash.gif");
        try (InputStream in = file.getInputStream()) {
            // The expected bytes are read from deploy/ relative to the working directory, the
            // folder the file service serves.
            assertArrayEquals(Files.readAllBytes(Paths.get("deploy/images/company-splash.gif")), in.readAllBytes());
        }
        // an unknown path gets the file service's error page at once
        assertEquals(404, system.open("/no/such/file").getResponseCode());
    }

    @Test
    void requestTheGatewayCannotRouteGetsItsErrorPageAtOnce() throws Exception {
        // no Host header: no file service matches, the gateway answers by itself
        try (Socket socket = SSLSocketFactory.getDefault().createSocket("127.0.0.1", system.getHttpsPort())) {
            socket.setSoTimeout(10000);
            // A request line followed at once by the blank line, so the request carries no Host
            // header.
            socket.getOutputStream().write("GET /app/trader/trader.properties HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            socket.getOutputStream().flush();
            // readAllBytes returns only once the gateway closes the connection; the 10 s timeout
            // makes a kept-open connection fail the test instead of hanging it.
            final String answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

            assertTrue(answer.startsWith("HTTP/1.1 503 Service Unavailable\r\n"), answer);
            assertTrue(answer.endsWith("\r\n\r\nFailure: 503 Service Unavailable\r\n"), answer);
        }
    }

    @Test
    void sixteenTlsHandshakesAtOnceAllSucceedOnTcpsAndHttps() throws Exception {
        // Sixteen threads so all sixteen tasks of a batch run at once; with fewer, the
        // sixteen-party barrier would never trip.
        final ExecutorService pool = Executors.newFixedThreadPool(16);
        try {
            for (int round = 0; round < 5; round++) {
                for (final int port : new int[] { system.getTcpsPort(), system.getHttpsPort() }) {
                    // A new barrier for each batch: all sixteen tasks wait on it and then connect
                    // together, 5 rounds times 2 ports times 16 making 160 handshakes.
                    final CyclicBarrier together = new CyclicBarrier(16);
                    final List<Future<Object>> handshakes = new ArrayList<>();
                    for (int i = 0; i < 16; i++) {
                        handshakes.add(pool.submit(() -> {
                            together.await();
                            try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket("127.0.0.1", port)) {
                                socket.setSoTimeout(10000);
                                socket.startHandshake();
                            }
                            return null;
                        }));
                    }
                    for (final Future<Object> handshake : handshakes) {
                        // get rethrows a failed handshake as ExecutionException and gives up after
                        // 30 s, failing the test either way.
                        handshake.get(30, TimeUnit.SECONDS);
                    }
                }
            }
        } finally {
            // shutdownNow interrupts tasks still waiting at the barrier when an earlier get
            // failed.
            pool.shutdownNow();
        }
    }

    @Test
    void frameDispatcherShutDownRightAfterStartEnds() throws Exception {
        // Twenty repetitions, so that a shutdown arriving right after start is hit more than once.
        for (int i = 0; i < 20; i++) {
            final FrameDispatcher dispatcher = new FrameDispatcher("test", new LinkedBlockingQueue<>());
            dispatcher.setListener(new SocketListener2() {
                @Override
                public void onMessage(byte[] msg) {
                }

                @Override
                public void onStatusChanged(SocketStatus status) {
                }
            });
            dispatcher.start();
            dispatcher.shutdown();
            // The bounded join lets a thread that missed the shutdown fail assertFalse rather than
            // hang the test.
            dispatcher.join(5000);
            assertFalse(dispatcher.isAlive());
        }
    }

    @Test
    void socketWriterOfAConnectedClientShutDownRightAfterStartEnds() throws Exception {
        final SocketConfig config = new SocketConfig("test", ConfigManager.getConfiguration("test")) {
            @Override
            public InetSocketAddress loadSocketAddress(final Configuration2 settings) {
                // The address is returned directly rather than read from the settings.
                return new InetSocketAddress("127.0.0.1", 1);
            }
        };
        final SocketConnection2 client = (SocketConnection2) AppUtils.createSession(in -> new byte[0], config, false, false);
        for (int i = 0; i < 20; i++) {
            // Each round builds a new writer on the same client's handler, so only the start and
            // shutdown order is exercised.
            final SocketPump writer = new SocketPump("test", client.handler, new LinkedBlockingQueue<>(), "Outbound", false, 1, true);
            writer.setClient(client);
            // as the client sets it once connected: the writer waits on its queue alone
            writer.setPaused(true);
            writer.start();
            writer.shutdown();
            writer.join(5000);
            assertFalse(writer.isAlive());
        }
    }

    @Test
    void sessionStaysWithinTheLeastClientTimeoutWithoutAnEntry() {
        // this JVM's configuration has no ClientTimeoutMillis entry, so the built-in value is used,
        // and a client heard from 35 s ago is still within the timeout of at least 40 s
        assertTrue(SessionManager.isWithinTimeout(System.currentTimeMillis() - 35000));
    }

    @Test
    void consoleListsTheOpenClientSession() throws Exception {
        // Called before ConfigManager.getConfiguration() is read, as the session is built from
        // that configuration.
        system.configureClient();
        final ClientSession client = ClientSessionFactory.createSession(ConfigManager.getConfiguration(), new Data(),
                new SessionConfig("trader01", "secret", SERVICE, SERVICE, "test"));
        client.startAsync();
        client.waitForConnection();
        try (Socket console = new Socket("127.0.0.1", system.getTelnetPort())) {
            // Checked after waitForConnection returned, while the console socket is still open.
            assertEquals(ConnectionState2.LOGICAL_CONNECTED, client.getState());
            // the service read the user name the gateway encrypted with the service's key
            assertTrue(service.sessions.containsValue("trader01"), service.sessions.toString());

            final Telnet telnet = new Telnet(console);
            // Each await consumes the console text up to its match and clears it, so the next
            // await searches only output that came after the previous prompt.
            telnet.await("[valdilator] >> ");
            telnet.send("vs-sessions");
            telnet.await("[vs-sessions] >> ");
            telnet.send("active-short");
            final String sessions = telnet.await("session count: 1");
            assertTrue(sessions.contains("trader01"), sessions);
        } finally {
            // close waits for ServiceStandIn to drop trader01, so a later login of that user is
            // not refused.
            close(client, "trader01");
        }
    }

    @Test
    void closedSessionLogsItsUserOutOfTheServiceSoTheUserCanLogInAgain() throws Exception {
        // Two rounds of the same user: the second handshake succeeds only if SESSION_DISCONNECTED
        // reached ServiceStandIn for the first.
        for (int i = 0; i < 2; i++) {
            // the second login is refused "User already logged in" unless the gateway logged the first one out
            close(open(TransportType.SOCKET_SECURE, "trader02", new Data()), "trader02");
        }
    }

    @Test
    void polledSessionExchangesAMessage() throws Exception {
        final Data data = new Data();
        final ClientSession client = open(TransportType.HTTP_POLL_SECURE, "trader03", data);
        try {
            // ServiceStandIn echoes a SERVICE_MESSAGE as a broadcast to the sender's session, so
            // the same bytes come back through onData.
            client.send("ping".getBytes(StandardCharsets.UTF_8));
            assertEquals("ping", new String(data.received.get(30, TimeUnit.SECONDS), StandardCharsets.UTF_8));
        } finally {
            close(client, "trader03");
        }
    }

    @Test
    void webSocketConnectionDisconnectedLeavesNoHttpClientThreads() throws Exception {
        system.configureClient();
        // The proxy listener answers every event call with null, so events are ignored.
        final WebSocketConnection socket = new AsyncWebSocketConnection(URI.create("wss://127.0.0.1:" + system.getHttpsPort() + "/websocket"),
                (WebSocketEventListener) Proxy.newProxyInstance(WebSocketEventListener.class.getClassLoader(),
                        new Class<?>[] { WebSocketEventListener.class }, (proxy, method, args) -> null));
        socket.connect();
        socket.disconnect();
        // the HTTP client that connect made for the socket ends with it
        SystemFixture.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("AsyncHttpClient")));
    }

    @Test
    void webSocketConnectToAPortWithNoServerFailsOnBothClients() throws Exception {
        system.configureClient();
        final WebSocketEventListener listener = (WebSocketEventListener) Proxy.newProxyInstance(WebSocketEventListener.class.getClassLoader(),
                new Class<?>[] { WebSocketEventListener.class }, (proxy, method, args) -> null);
        final int port;
        // Binding port 0 picks a free loopback port; the socket is closed at once, so nothing
        // listens there when the clients connect.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        final URI uri = URI.create("ws://127.0.0.1:" + port + "/websocket");
        final WebSocketConnection async = new AsyncWebSocketConnection(uri, listener);
        try {
            // The async client reports the refused connection wrapped in ExecutionException, while
            // the factory's transport throws ConnectException itself.
            assertThrows(ExecutionException.class, async::connect);
        } finally {
            // disconnect runs even after the failed connect.
            async.disconnect();
        }
        assertThrows(ConnectException.class, WebSocketTransportFactory.getInstance().createTransport(uri, listener)::connect);
    }

    @Test
    void connectionIdleForTheConfiguredSecondsIsClosed() throws Exception {
        // Set before configureClient and before HttpInitializer is built below.
        system.setClientSetting("IdleConnectionSeconds", "1");
        system.configureClient();
        // A single event loop thread serves both the listening channel and the accepted one.
        final NioEventLoopGroup loops = new NioEventLoopGroup(1);
        try {
            // A session manager whose every method returns null; the idle connection never calls
            // into it with a session.
            final SessionManagerApi sessions = (SessionManagerApi) Proxy.newProxyInstance(SessionManagerApi.class.getClassLoader(),
                    new Class<?>[] { SessionManagerApi.class }, (proxy, method, args) -> null);
            // Binding port 0 lets the system pick a free port, read back from localAddress.
            final Channel server = new ServerBootstrap().group(loops).channel(NioServerSocketChannel.class)
                    .childHandler(new HttpInitializer(true, new ChannelRegistry(), sessions)).bind("127.0.0.1", 0).sync().channel();
            try (Socket socket = new Socket("127.0.0.1", ((InetSocketAddress) server.localAddress()).getPort())) {
                // read returns -1 only when the server closes the connection; if it stays open,
                // the 10 s timeout throws and fails the test.
                socket.setSoTimeout(10000);
                // nothing sent: the server closes the connection after that second
                assertEquals(-1, socket.getInputStream().read());
            }
        } finally {
            // Shutting the group down also closes the bound server channel.
            loops.shutdownGracefully();
        }
    }

    private static ClientSession open(final TransportType transport, final String user, final Data data) throws Exception {
        system.configureClient();
        // The transport is chosen by the caller, so the same helper opens secure socket and secure
        // HTTP-poll sessions.
        final ClientSession client = new ClientSession(ConfigManager.getConfiguration(),
                new SessionConfig(user, "secret", SERVICE, SERVICE, "test"), transport, data);
        client.startAsync();
        // open returns only once the session is connected, so callers can send at once.
        client.waitForConnection();
        return client;
    }

    /** Disconnects the client and waits until the service no longer holds a session of the user. */
    private static void close(final ClientSession client, final String user) throws Exception {
        client.disconnect();
        // Polls every 100 ms for at most 10 s, about 100 checks; it returns without failing if the
        // entry is still there.
        final long deadline = System.currentTimeMillis() + 10000;
        while (service.sessions.containsValue(user) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
    }

    private static final class Data implements SessionDataListener {
        /**
         * Completes with the first onData only; later calls leave that first value in place.
         */
        private final CompletableFuture<byte[]> received = new CompletableFuture<>();

        @Override
        public void onData(final byte[] data) {
            this.received.complete(data);
        }

        @Override
        public void onStatusChanged(final ConnectionState2 oldState, final ConnectionState2 newState) {
        }
    }

    /** A telnet client that keeps the text the console shows, passing over its option requests. */
    private static final class Telnet {
        /**
         * The telnet interpret-as-command byte; it starts a three-byte option request such as IAC
         * WILL ECHO.
         */
        private static final int IAC = 255;
        private final InputStream in;
        private final OutputStream out;
        /**
         * Collects the shown text since the last await; option requests are never written into it.
         */
        private final ByteArrayOutputStream text = new ByteArrayOutputStream();

        Telnet(final Socket socket) throws Exception {
            socket.setSoTimeout(10000);
            this.in = new BufferedInputStream(socket.getInputStream());
            this.out = socket.getOutputStream();
        }

        void send(final String line) throws Exception {
            this.out.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
            this.out.flush();
        }

        /** Reads until the text shown since the last call contains {@code expected}; returns that text. */
        String await(final String expected) throws Exception {
            int b;
            // The text is checked before each read, so await returns as soon as the expected text
            // appears without blocking for more; end of stream (-1) also ends the loop, and the
            // assertion then fails.
            while (!this.text.toString(StandardCharsets.US_ASCII).contains(expected) && (b = this.in.read()) >= 0) {
                if (b == IAC) {
                    // Skips the command and option bytes that follow IAC, dropping the whole
                    // option request.
                    this.in.skipNBytes(2);
                } else {
                    this.text.write(b);
                }
            }
            final String shown = this.text.toString(StandardCharsets.US_ASCII);
            // Cleared so the next await sees only text that arrives after this one.
            this.text.reset();
            assertTrue(shown.contains(expected), shown);
            return shown;
        }
    }

    /**
     * The back-end service: answers the gateway's INIT_SERVER with its INIT_SERVICE (identity and
     * public key), a forwarded handshake with the session's SessionHandshakeServer (refused while
     * the user has a session, as the service's HandshakeTask does), ends a session on
     * SESSION_DISCONNECTED and echoes a session's message back to it.
     */
    private static final class ServiceStandIn implements AutoCloseable, Runnable {
        private final ServerSocket server;
        /**
         * Its cipher config value is the public key sent in INIT_SERVICE, and the same keys
         * decrypt the client credentials in a forwarded handshake.
         */
        private final ServerService keys = new ServerService();
        /** The user of each open session, by session number. */
        private final Map<Integer, String> sessions = new ConcurrentHashMap<>();
        /**
         * Volatile because run sets it on the accepting thread and close reads it on the test
         * thread.
         */
        private volatile Socket socket;

        ServiceStandIn(final int port) throws Exception {
            // Listens on loopback only, at the port the fixture reserved for the service, with a
            // backlog of one.
            this.server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
            final Thread thread = new Thread(this, "service-stand-in");
            // A daemon thread, so it never keeps the JVM alive after the tests.
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            final MessageFrameCodec codec = MessageFrameCodec.getInstance();
            // Accepts a single connection, the gateway's; once that connection ends, run returns
            // and nothing else is accepted.
            try (Socket s = this.server.accept()) {
                this.socket = s;
                final InputStream in = new BufferedInputStream(s.getInputStream());
                final OutputStream out = s.getOutputStream();
                while (true) {
                    // Blocks for the next whole frame; once the socket is closed it throws, which
                    // ends the loop through the catch below.
                    final Packet packet = PacketCodec.parse(codec.readFrame(in));
                    if (packet.getType() == MessageType.INIT_SERVER) {
                        final ServiceId id = ((InitServerPacket) packet).getServiceId();
                        // The reply rebuilds the service id from the requested type and name and
                        // carries the public key of keys.
                        out.write(codec.encodeMessage(new InitServicePacket(new ServiceId(id.getServiceType(), id.getServiceName()),
                                this.keys.getCipherConfig().getValue())));
                    } else if (packet.getType() == MessageType.SESSION_HANDSHAKE_CLIENT2) {
                        final SessionHandshakeConfirm handshake = (SessionHandshakeConfirm) packet;
                        final SessionConfig client = handshake.getClientHandshake().getClientInfo();
                        // The gateway encrypted the user name with the service's public key, so
                        // only these keys can read it.
                        client.decrypt(this.keys);
                        // A user already holding any open session is refused; a refused handshake
                        // records no session, so the existing one stays the only entry.
                        final boolean loggedIn = this.sessions.containsValue(client.getUsername());
                        if (!loggedIn) {
                            this.sessions.put(handshake.getSessionNo(), client.getUsername());
                        }
                        // A null DisconnectInfo accepts the session; the reply also carries the
                        // default time zone's raw offset and the handshake's token.
                        out.write(codec.encodeMessage(new SessionHandshakeServer(TimeZone.getDefault().getRawOffset(), loggedIn
                                ? new DisconnectInfo("User already logged in", DisconnectType.ALREADY_LOGGED_IN_SHUTDOWN,
                                        PasswordException.Type.LOGIN_ALREADY) : null, handshake.getToken())));
                    } else if (packet.getType() == MessageType.SESSION_DISCONNECTED) {
                        // Removing the entry by session number frees the user for the next login,
                        // and is what close polls for.
                        this.sessions.remove(((SessionDisconnected) packet).getSessionNo());
                    } else if (packet.getType() == MessageType.SERVICE_MESSAGE) {
                        final ServiceMessagePacket message = (ServiceMessagePacket) packet;
                        // The echo is a broadcast addressed to a one-element array holding the
                        // sender's session id.
                        out.write(codec.encodeMessage(new ServiceBroadcastPacket(new Integer[] { message.getSessionId() },
                                message.getDataBytes(), null)));
                    }
                    // Flushed after every frame, including unhandled types, for which nothing was
                    // written.
                    out.flush();
                }
            } catch (final Exception e) {
                // the gateway or the test closed the socket
            }
        }

        @Override
        public void close() throws Exception {
            // Closing the server socket ends a pending accept, and closing the accepted socket
            // ends a blocked read, so run ends either way.
            this.server.close();
            if (this.socket != null) {
                this.socket.close();
            }
        }
    }
}
