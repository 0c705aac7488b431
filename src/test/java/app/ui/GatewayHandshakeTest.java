package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.caldalix.valdilator.server.ServerServicesProvider;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.obvevex.ostp.configuration.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A trader's client session through the gateway over 127.0.0.1: GET /init on the HTTPS listener,
 * then the SessionHandshakeClient over TCPS, forwarded to the back-end service and answered with a
 * SessionHandshakeServer. The gateway is started the way ValdilatorServerStarter starts it after
 * the start-up header (the JVM check stays in front of that); the back-end service is a stand-in
 * on a socket, speaking the gateway's own frames.
 */
class GatewayHandshakeTest {

    private static final String SERVICE = "ValdilatorTestService";

    @Test
    void clientSessionCompletesHandshakeOverTcps(@TempDir final Path dir) throws Exception {
        final HttpServer settingsServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try (ServiceStandIn service = new ServiceStandIn()) {
            // config.file must be an http(s) URL (StandaloneConfigurationFactory), so the settings are served
            final byte[] settings = Files.readAllBytes(writeSettings(dir, service.getPort()));
            settingsServer.createContext("/obvevex.properties", exchange -> {
                exchange.sendResponseHeaders(200, settings.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(settings);
                }
            });
            settingsServer.start();
            System.setProperty("config.file", "http://127.0.0.1:" + settingsServer.getAddress().getPort() + "/obvevex.properties");
            ConfigManager.reset();
            try {
                // ValdilatorServerStarter.start, from the SSL handlers to the listeners
                final Injector injector = Guice.createInjector(
                        new ServerServicesProvider().loadModules(ConfigManager.getConfiguration(), new String[0]));
                SslHandlers.ensureLoaded();
                injector.getInstance(StatusMonitor.class).start();
                injector.getInstance(FileServiceManager.class).startMonitor();
                final ServiceRegistry services = injector.getInstance(ServiceRegistry.class);
                services.initialize();
                injector.getInstance(Startable.class).start();
                service.awaitInit();
                final long deadline = System.currentTimeMillis() + 30000;
                while (services.getService(SERVICE).getInitMessage() == null && System.currentTimeMillis() < deadline) {
                    Thread.sleep(50);
                }

                final ClientSession client = ClientSessionFactory.createSession(TransportType.SOCKET_SECURE, new NoData(),
                        new SessionConfig("trader01", "secret", SERVICE, SERVICE, "test"));
                client.start2();
                client.waitForConnection();

                assertEquals(ConnectionState2.LOGICAL_CONNECTED, client.getState());
                // the service read the user name the gateway encrypted with the service's key
                assertEquals("trader01", service.getUsername().get(10, TimeUnit.SECONDS));
                // the status page answers 127.0.0.1 with the back-end service's state
                assertEquals("connected: true", HttpUtils.readResponseBody(new HttpConnector("https://127.0.0.1:"
                        + ConfigManager.getConfiguration().getValue(int.class, "HTTPS.ListenPort") + "/status?service=" + SERVICE,
                        ConfigManager.getConfiguration("ValdilatorService")).openConnection()));
                client.disconnect();
            } finally {
                System.clearProperty("config.file");
                ConfigManager.reset();
            }
        } finally {
            settingsServer.stop(0);
        }
    }

    /**
     * The gateway's HTTPS and TCPS listeners, where its client finds them, and the one back-end
     * service, all on 127.0.0.1.
     */
    private static Path writeSettings(final Path dir, final int servicePort) throws Exception {
        final String keyStore = Paths.get(GatewayHandshakeTest.class.getResource("/valdilator-test.jks").toURI())
                .toString().replace('\\', '/');
        final int https = freePort();
        final int tcps = freePort();
        final Path settings = dir.resolve("obvevex.properties");
        try (Writer out = Files.newBufferedWriter(settings, StandardCharsets.ISO_8859_1)) {
            out.write("ListenHost=127.0.0.1\nEnabledProtocols=HTTPS,TCPS\n");
            out.write("HTTPS.ListenPort=" + https + "\nTCPS.ListenPort=" + tcps + "\n");
            out.write("ValdilatorService.Host=127.0.0.1\nValdilatorService.HTTPS.Port=" + https
                    + "\nValdilatorService.TCPS.Port=" + tcps + "\n");
            out.write("SSL.KeyStoreFile=" + keyStore + "\nSSL.KeyStorePassword=changeit\nSSL.KeyPassword=changeit\n");
            out.write("SSLSocket.javax.net.ssl.trustStore=" + keyStore + "\nSSLSocket.javax.net.ssl.trustStorePassword=changeit\n");
            out.write("ClientTimeoutMillis=40000\nStatusPage.AllowIPs=127.0.0.1\n");
            out.write("Connections=" + SERVICE + "\n" + SERVICE + ".SocketAddress=127.0.0.1:" + servicePort + "\n");
        }
        return settings;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static final class NoData implements SessionDataListener {
        @Override
        public void onData(final byte[] data) {
        }

        @Override
        public void onStatusChanged(final ConnectionState2 oldState, final ConnectionState2 newState) {
        }
    }

    /**
     * The back-end service: answers the gateway's INIT_SERVER with its INIT_SERVICE (identity and
     * public key), and a forwarded handshake with the session's SessionHandshakeServer.
     */
    private static final class ServiceStandIn implements AutoCloseable, Runnable {
        private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        private final ServerService keys = new ServerService();
        private final CompletableFuture<Void> init = new CompletableFuture<>();
        private final CompletableFuture<String> username = new CompletableFuture<>();
        private final Thread thread = new Thread(this, "service-stand-in");
        private volatile Socket socket;

        ServiceStandIn() throws Exception {
            this.thread.setDaemon(true);
            this.thread.start();
        }

        int getPort() {
            return this.server.getLocalPort();
        }

        void awaitInit() throws Exception {
            this.init.get(30, TimeUnit.SECONDS);
        }

        CompletableFuture<String> getUsername() {
            return this.username;
        }

        @Override
        public void run() {
            final MessageFrameCodec codec = MessageFrameCodec.getInstance();
            try (Socket s = this.server.accept()) {
                this.socket = s;
                final InputStream in = new BufferedInputStream(s.getInputStream());
                final OutputStream out = s.getOutputStream();
                while (true) {
                    final Packet packet = PacketCodec.parse(codec.readFrame(in));
                    if (packet.getType() == MessageType.INIT_SERVER) {
                        final ServiceId id = ((InitServerPacket) packet).getServiceId();
                        out.write(codec.encodeMessage(new InitServicePacket(new ServiceId(id.getServiceType(), id.getServiceName()),
                                this.keys.getCipherConfig().getValue())));
                        this.init.complete(null);
                    } else if (packet.getType() == MessageType.SESSION_HANDSHAKE_CLIENT2) {
                        final SessionHandshakeConfirm handshake = (SessionHandshakeConfirm) packet;
                        final SessionConfig client = handshake.getClientHandshake().getClientInfo();
                        client.decrypt(this.keys);
                        this.username.complete(client.getUsername());
                        out.write(codec.encodeMessage(new SessionHandshakeServer(TimeZone.getDefault().getRawOffset(), null,
                                handshake.getToken())));
                    }
                    out.flush();
                }
            } catch (final Exception e) {
                this.init.completeExceptionally(e);
                this.username.completeExceptionally(e);
            }
        }

        @Override
        public void close() throws Exception {
            this.server.close();
            if (this.socket != null) {
                this.socket.close();
            }
        }
    }
}
