package app.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.configuration.ConfigManager;
import com.syvaren.dictionary.util.GLContract;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The whole system on 127.0.0.1 for job tests, each server in a child JVM of its own: the file
 * service (a plain static file server on a copy of deploy/, whose trader.properties points the
 * client at this gateway), the gateway (GatewayLauncher with its config prefix, behind its JVM
 * check) and, when asked, the back-end stand-in (standin.backend.BackEndStandIn) and the transport test service
 * (TestServiceLauncher, behind its JVM check). The gateway and the back end share a temporary
 * working directory holding the shipped obvevex.properties with the picked ports and absolute key
 * store paths. The client runs in the test's JVM. {@link #close()} stops every child.
 */
public final class SystemFixture implements AutoCloseable {

    private static final String HOST = "127.0.0.1";
    /**
     * Password of the key store at config/valdilator.jks, wherever this fixture names that store
     * as a trust store.
     */
    private static final String PASSWORD = "changeit";
    private static final String BACK_END = "standin.backend.BackEndStandIn";
    private static final String TEST_SERVICE = "ValdilatorTestService";
    private static final String GATEWAY = "ValdilatorService";

    /**
     * Resolved against the working directory, so config/, deploy/ and stubs/ are found only when
     * tests run from the project root.
     */
    private final Path root = Paths.get("").toAbsolutePath();
    private final Path keyStore = root.resolve("config/valdilator.jks");
    private final Path directory;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<String> services;
    private final Map<String, Process> children = new LinkedHashMap<>();
    private final int fileServicePort;
    private final int signOnReceiverPort;
    private final int identityProviderPort;

    private SystemFixture() throws IOException {
        this.directory = Files.createTempDirectory("system-fixture");
        // Read from the class path; a missing resource gives a null stream, and readLines then
        // throws a NullPointerException.
        final List<String> shipped = readLines(SystemFixture.class.getResourceAsStream("/obvevex.properties"));
        // The order of this list fixes which port each service gets below.
        this.services = Arrays.asList(value(shipped, GATEWAY + ".Connections").split("\\s*,\\s*"));
        // Port layout for n services: 0 file service, 1 HTTP, 2 HTTPS, 3 TCPS, 4 telnet, 5 to 4+n
        // the services, 5+n the sign-on receiver, 6+n the identity provider. With three services
        // that is ten ports, the receiver at index 8 and the provider at 9.
        final int[] ports = freePorts(7 + this.services.size());
        this.fileServicePort = ports[0];
        this.signOnReceiverPort = ports[5 + this.services.size()];
        this.identityProviderPort = ports[6 + this.services.size()];
        this.settings.put(GATEWAY + ".HTTP.ListenPort", String.valueOf(ports[1]));
        this.settings.put(GATEWAY + ".HTTPS.ListenPort", String.valueOf(ports[2]));
        this.settings.put(GATEWAY + ".TCPS.ListenPort", String.valueOf(ports[3]));
        this.settings.put(GATEWAY + ".Shell.Telnet.ListenPort", String.valueOf(ports[4]));
        for (int i = 0; i < this.services.size(); i++) {
            this.settings.put(GATEWAY + "." + this.services.get(i) + ".SocketAddress", HOST + ":" + ports[5 + i]);
        }
        // the transport test service listens where the gateway connects to it
        this.settings.put(TEST_SERVICE + ".ListenPort", String.valueOf(getServicePort(TEST_SERVICE)));
        // The keys a connecting side reads name the same host and ports the gateway listens on
        // above.
        this.settings.put("ValdilatorService.Host", HOST);
        this.settings.put("ValdilatorService.HTTPS.Port", String.valueOf(ports[2]));
        this.settings.put("ValdilatorService.TCPS.Port", String.valueOf(ports[3]));
        // Absolute and with forward slashes, because children run in the temporary directory and a
        // backslash in a properties file is an escape.
        this.settings.put(GATEWAY + ".SSL.KeyStoreFile", path(this.keyStore));
        this.settings.put("SSLSocket.javax.net.ssl.trustStore", path(this.keyStore));
        this.settings.put(GATEWAY + ".FileService.URLs", "http://" + HOST + ":" + this.fileServicePort);
        // Latin-1 both ways, as properties files are read, so every byte of the shipped file comes
        // back unchanged outside the rewritten keys.
        Files.write(this.directory.resolve("obvevex.properties"), rewrite(shipped, this.settings), StandardCharsets.ISO_8859_1);
        // The trust store the client's settings name (SSLSocket section), set before this JVM's
        // first https connection, from which the JDK builds its default TLS set-up once.
        System.setProperty("javax.net.ssl.trustStore", path(this.keyStore));
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    /** The file service, the gateway and the back-end stand-in, each service connected. */
    public static SystemFixture start() throws Exception {
        return start(true);
    }

    /**
     * The file service and the gateway; the back-end stand-in too when {@code backEnd} (with its data
     * file), and then only once the gateway reports each of the services it serves (every
     * connection but the transport test service) as connected.
     */
    public static SystemFixture start(final boolean backEnd) throws Exception {
        return start(backEnd ? Paths.get("stubs/standin/backend/backend-data.json").toAbsolutePath() : null);
    }

    /**
     * As {@link #start()}, the back-end stand-in booking at its start these care orders (a JSON
     * array, the data file's {@code careOrders}) besides the shipped data.
     */
    public static SystemFixture start(final String careOrders) throws Exception {
        final JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/backend/backend-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Replaces any careOrders the shipped file holds; a string that is not JSON throws here,
        // before any child starts.
        data.add("careOrders", JsonParser.parseString(careOrders));
        final Path file = Files.createTempFile("backend-data", ".json");
        try {
            Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
            return start(file);
        } finally {
            Files.delete(file);
        }
    }

    /**
     * The file service and the gateway; with a data file, the back-end stand-in on it, once the
     * gateway reports each of the services it serves as connected.
     */
    private static SystemFixture start(final Path backEndData) throws Exception {
        final SystemFixture system = new SystemFixture();
        try {
            system.startFileService();
            system.startJava("gateway", "-Dconfig.prefix=" + GATEWAY, GatewayLauncher.class.getName());
            // Matches a whole log line exactly; a changed start message leaves this waiting until
            // the two-minute deadline.
            system.awaitLine("gateway", "gateway started");
            if (backEndData != null) {
                system.startJava("backend", BACK_END, backEndData.toString());
                for (final String service : system.services) {
                    // The transport test service is awaited by startTestService, when that starts
                    // it.
                    if (!TEST_SERVICE.equals(service)) {
                        system.awaitConnected(service);
                    }
                }
            }
            return system;
        } catch (final Exception | Error failure) {
            system.close();
            throw failure;
        }
    }

    private void startFileService() throws Exception {
        final Path deploy = this.directory.resolve("deploy");
        // Copies into the fresh working directory; Files.copy throws on an existing target, so
        // this runs once per fixture.
        copy(this.root.resolve("deploy"), deploy);
        final Path traderSettings = deploy.resolve("app/trader/trader.properties");
        final Map<String, String> client = new LinkedHashMap<>();
        client.put("Host", HOST);
        client.put("HTTP.Port", String.valueOf(getHttpPort()));
        client.put("HTTPS.Port", String.valueOf(getHttpsPort()));
        client.put("TCPS.Port", String.valueOf(getTcpsPort()));
        client.put("PriceService PriceFeed.HTTPS.Port", String.valueOf(getHttpsPort()));
        client.put("Broadcaster.HTTPS.Port", String.valueOf(getHttpsPort()));
        client.put("SSLSocket.javax.net.ssl.trustStore", path(this.keyStore));
        client.put("SSLSocket.javax.net.ssl.trustStorePassword", PASSWORD);
        client.put("ResponseDestinationPort", String.valueOf(this.signOnReceiverPort));
        client.put("IdpSsoUrl", getIdentityProviderUrl());
        Files.write(traderSettings, rewrite(Files.readAllLines(traderSettings, StandardCharsets.ISO_8859_1), client),
                StandardCharsets.ISO_8859_1);
        // Needs python3 on the PATH, at a version whose http.server takes --directory.
        start(new ProcessBuilder("python3", "-m", "http.server", "--bind", HOST, "--directory", deploy.toString(),
                String.valueOf(this.fileServicePort)), "fileservice");
        final long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // An accepted connection means the server is bound; until then each refusal retries
            // every 100 ms for up to 30 s.
            try (Socket probe = new Socket(HOST, this.fileServicePort)) {
                return;
            } catch (final IOException notYet) {
                // Fails at once if Python has exited, for example when another process took the
                // port after freePorts let it go.
                check("fileservice", deadline);
                Thread.sleep(100);
            }
        }
    }

    /**
     * The transport test service (TestServiceLauncher, behind its JVM check) with its config prefix
     * and its TRADERLITE_* folders in the working directory, once the gateway reports it connected.
     */
    public void startTestService() throws Exception {
        final Path home = Files.createDirectories(this.directory.resolve("testservice"));
        Files.createDirectories(home.resolve("logs"));
        Files.createDirectories(home.resolve("config"));
        final List<String> command = java();
        command.add("-Dconfig.prefix=" + TEST_SERVICE);
        command.add("com.caldalix.valdilator.test.server.TestServiceLauncher");
        final ProcessBuilder builder = new ProcessBuilder(command);
        // All three variables name the same folder, which holds the logs and config folders made
        // above.
        for (final String variable : new String[] { "TRADERLITE_APPLICATION_HOME", "TRADERLITE_SYSTEM_HOME", "TRADERLITE_HOME" }) {
            builder.environment().put(variable, home.toString());
        }
        start(builder, "testservice");
        awaitLine("testservice", "test service started");
        awaitConnected(TEST_SERVICE);
    }

    /** A child JVM on this JVM's class path with these arguments: options, main class and its arguments. */
    private void startJava(final String name, final String... arguments) throws IOException {
        final List<String> command = java();
        command.addAll(Arrays.asList(arguments));
        start(new ProcessBuilder(command), name);
    }

    /** A child JVM on this JVM's class path, up to its main class. */
    private List<String> java() {
        // Children run on the test's own JDK and class path. Each --add-opens lets code there
        // reach that JDK package by reflection, which the module system would otherwise refuse.
        return new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.library.path=" + this.root.resolve("target/native"),
                "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "--add-opens", "java.sql/java.sql=ALL-UNNAMED",
                "--add-opens", "java.rmi/java.rmi=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path")));
    }

    private void start(final ProcessBuilder builder, final String name) throws IOException {
        // A builder's own directory wins over the working directory. Names must differ per
        // fixture: the log file and the entry close stops are both keyed by name.
        final Process child = builder.directory(builder.directory() != null ? builder.directory() : this.directory.toFile())
                .redirectErrorStream(true)
                .redirectOutput(this.directory.resolve(name + ".log").toFile()).start();
        this.children.put(name, child);
    }

    private void awaitLine(final String name, final String line) throws Exception {
        final long deadline = System.currentTimeMillis() + 120000;
        // Rereads the whole log every 200 ms and needs an exact line, split on either line ending.
        while (!readLines(Files.newInputStream(this.directory.resolve(name + ".log"))).contains(line)) {
            check(name, deadline);
            Thread.sleep(200);
        }
    }

    /**
     * Waits until the gateway's status page reports the back-end service as connected and its
     * /init hands out the service's public key.
     */
    public void awaitConnected(final String service) throws Exception {
        final long deadline = System.currentTimeMillis() + 60000;
        // The status body must be exactly "connected: true". An error status from either page
        // throws out of the wait instead of retrying.
        while (!"connected: true".equals(get("/status?service=" + service))
                || !get("/init?service=" + service).contains("PUBLIC_KEY_SERVICE=")) {
            check("gateway", deadline);
            Thread.sleep(200);
        }
    }

    /** Fails with the child's output once it has ended or the deadline has passed. */
    private void check(final String name, final long deadline) throws IOException {
        // A name never started fails only on the deadline; a started child that has exited fails
        // at once.
        final boolean ended = this.children.containsKey(name) && !this.children.get(name).isAlive();
        if (ended || System.currentTimeMillis() > deadline) {
            final Path log = this.directory.resolve(name + ".log");
            throw new IllegalStateException(name + (ended ? " ended" : " not ready in time") + ":\n"
                    + (Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : ""));
        }
    }

    /** An HTTPS connection to the gateway at {@code path}. */
    public HttpURLConnection open(final String path) throws IOException {
        final HttpURLConnection connection =
                (HttpURLConnection) new URL("https://" + HOST + ":" + getHttpsPort() + path).openConnection();
        // Each call can block up to 20 s (connect plus read), so awaitConnected, with two calls
        // per round, may overrun its deadline by up to 40 s.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /** The body of the gateway's answer to a GET of {@code path}; an error status throws. */
    public String get(final String path) throws Exception {
        final HttpURLConnection connection = open(path);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The SAML identity provider stand-in (standin.idp.IdpStandIn) with its user file, posting its
     * responses to the client's sign-on receiver at the port the client's settings name.
     */
    public void startIdentityProvider() throws Exception {
        startJava("idp", "standin.idp.IdpStandIn", String.valueOf(this.identityProviderPort),
                this.root.resolve("stubs/standin/idp/users.properties").toString(),
                "http://" + HOST + ":" + this.signOnReceiverPort + "/sso/acs/POST.do");
        awaitLine("idp", "SAML IdP stand-in on " + HOST + ":" + this.identityProviderPort);
    }

    /**
     * The ladder's identity provider stand-in (standin.ladderidp.LadderIdpStandIn) with its user
     * file on a free port, which the client's IdpUrl setting names.
     */
    public void startLadderIdentityProvider() throws Exception {
        // The port is released before the child binds it; if another process takes it first, the
        // child exits and awaitLine reports its log.
        final int port = freePorts(1)[0];
        startJava("ladderidp", "standin.ladderidp.LadderIdpStandIn", String.valueOf(port),
                this.root.resolve("stubs/standin/ladderidp/users.properties").toString());
        awaitLine("ladderidp", "ladder IdP stand-in on " + HOST + ":" + port);
        setClientSetting("IdpUrl", "http://" + HOST + ":" + port + "/idp/");
    }

    /** The sign-on page of the identity provider stand-in (the client's IdpSsoUrl). */
    public String getIdentityProviderUrl() {
        return "http://" + HOST + ":" + this.identityProviderPort + "/sso";
    }

    public int getSignOnReceiverPort() {
        return this.signOnReceiverPort;
    }

    /** Sets a key of the client's settings, the trader.properties the file service serves. */
    public void setClientSetting(final String key, final String value) throws IOException {
        final Path traderSettings = this.directory.resolve("deploy/app/trader/trader.properties");
        final Map<String, String> setting = new LinkedHashMap<>();
        setting.put(key, value);
        // Other lines stay as they are, and a key not in the file is appended.
        Files.write(traderSettings, rewrite(Files.readAllLines(traderSettings, StandardCharsets.ISO_8859_1), setting),
                StandardCharsets.ISO_8859_1);
    }

    /**
     * Starts a trader client in a JVM of its own (ClientLauncher with the arguments) with the client
     * settings, the code base and the trust store of this system, logging at INFO to
     * {@code name}.log, for the jobs that end the client's process.
     */
    public Process startClientProcess(final String name, final String... args) throws IOException {
        final List<String> command = java();
        // The child builds its own default TLS set-up, so the trust store goes on its command line
        // rather than through this JVM's properties.
        command.add("-Djavax.net.ssl.trustStore=" + path(this.keyStore));
        command.add("-Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        command.add("-Dconfig.file=" + getClientSettingsUrl());
        command.add("-DAPPLET_HOST=" + HOST);
        command.add("-DAPPLET_PORT=" + getHttpsPort());
        command.add("-Dorg.apache.logging.log4j.level=INFO");
        command.add(ClientLauncher.class.getName());
        command.addAll(Arrays.asList(args));
        start(new ProcessBuilder(command), name);
        return this.children.get(name);
    }

    /**
     * Starts the trader client's launcher as its user starts it (README: VftSsoApplication TRADER with
     * the gateway's key store as trust store) in a JVM of its own, through ClientLauncher, which
     * presses "Ok" on the error dialog of its deploy step as its user does; its working directory,
     * {@code name} in this system's, holds the shipped config/application.properties with BaseUrls
     * at this gateway's HTTPS port. It writes to {@code name}.log.
     */
    public Process startLauncher(final String name) throws IOException {
        // The child works in name/, so its relative config/application.properties is the copy
        // written here.
        final Path home = Files.createDirectories(this.directory.resolve(name).resolve("config"));
        final Map<String, String> launcher = new LinkedHashMap<>();
        launcher.put("BaseUrls", "https://" + HOST + ":" + getHttpsPort() + "/");
        Files.write(home.resolve("application.properties"), rewrite(Files.readAllLines(
                this.root.resolve("config/application.properties"), StandardCharsets.ISO_8859_1), launcher),
                StandardCharsets.ISO_8859_1);
        final List<String> command = java();
        command.add("-Djavax.net.ssl.trustStore=" + path(this.keyStore));
        command.add("-Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        command.add(ClientLauncher.class.getName());
        command.add("launcher");
        command.add("TRADER");
        start(new ProcessBuilder(command).directory(home.getParent().toFile()), name);
        return this.children.get(name);
    }

    /** What the child of that name has written so far. */
    public String readLog(final String name) throws IOException {
        return new String(Files.readAllBytes(this.directory.resolve(name + ".log")), StandardCharsets.UTF_8);
    }

    /** Stops the gateway, as when its host goes down. */
    public void stopGateway() throws Exception {
        final Process gateway = this.children.get("gateway");
        // Forcible, so the gateway gets no orderly shutdown. The entry stays, and close's stop of
        // an ended process returns at once.
        gateway.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
    }

    /** Where the client's launcher finds trader.properties: the file service's copy of deploy/. */
    public String getClientSettingsUrl() {
        return "http://" + HOST + ":" + this.fileServicePort + "/app/trader/trader.properties";
    }

    /** The file service, serving the copy of deploy/. */
    public String getFileServiceUrl() {
        return "http://" + HOST + ":" + this.fileServicePort;
    }

    /**
     * Sets what the client's launcher sets before the client starts (config.file, the code base's
     * host and port) and drops any configuration read before.
     */
    public void configureClient() {
        System.setProperty("config.file", getClientSettingsUrl());
        System.setProperty("APPLET_HOST", HOST);
        System.setProperty("APPLET_PORT", String.valueOf(getHttpsPort()));
        // Tests share this JVM and each fixture picks new ports, so a configuration read earlier
        // would point at a system that is gone.
        ConfigManager.reset();
    }

    /** Starts the client behind its JVM check as the sign-on hands it on, and returns it. */
    public TraderApp startClient(final String user, final String sessionId) throws Exception {
        configureClient();
        final TraderStartupHandler handler = new TraderStartupHandler();
        handler.runStartup(new Credentials(user, sessionId), new StartupSplashPanel(handler));
        return TraderApp.getInstance();
    }

    public Path getWorkingDirectory() {
        return this.directory;
    }

    public int getHttpPort() {
        return Integer.parseInt(this.settings.get(GATEWAY + ".HTTP.ListenPort"));
    }

    public int getHttpsPort() {
        return Integer.parseInt(this.settings.get(GATEWAY + ".HTTPS.ListenPort"));
    }

    public int getTcpsPort() {
        return Integer.parseInt(this.settings.get(GATEWAY + ".TCPS.ListenPort"));
    }

    public int getTelnetPort() {
        return Integer.parseInt(this.settings.get(GATEWAY + ".Shell.Telnet.ListenPort"));
    }

    /** The port the gateway connects to for the back-end service of that name. */
    public int getServicePort(final String service) {
        final String address = this.settings.get(GATEWAY + "." + service + ".SocketAddress");
        // Takes everything after the first colon, which holds because HOST has none; an unknown
        // service has no address and throws.
        return Integer.parseInt(address.substring(address.indexOf(':') + 1));
    }

    public List<String> getServices() {
        return this.services;
    }

    /** Shuts the running client down, stops the programs started and deletes the working directory. */
    @Override
    public void close() throws Exception {
        // The client in this JVM goes first, while the gateway and services it talks to still run.
        if (TraderApp.getInstance() != null) {
            TraderApp.getInstance().shutdown(false, false);
        }
        final List<Process> started = new ArrayList<>(this.children.values());
        // Reverse start order, so a fixture started as fileservice, gateway, backend stops
        // backend, gateway, fileservice.
        for (int i = started.size() - 1; i >= 0; i--) {
            final Process child = started.get(i);
            child.destroy();
            // A polite stop gets 10 s, then a forcible one gets another 10 s, so one child can
            // hold close up to 20 s.
            if (!child.waitFor(10, TimeUnit.SECONDS)) {
                child.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            }
        }
        this.children.clear();
        // So the next fixture in this JVM starts with no client configuration left over.
        System.clearProperty("config.file");
        System.clearProperty("APPLET_HOST");
        System.clearProperty("APPLET_PORT");
        ConfigManager.reset();
        try (Stream<Path> files = Files.walk(this.directory)) {
            // Reverse order puts files before their directories, so each directory is empty when
            // deleted. File.delete fails silently, leaving anything it cannot delete.
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
    }

    /** The lines with each key of {@code values} set to its value, keys not found appended. */
    private static List<String> rewrite(final List<String> lines, final Map<String, String> values) {
        final Map<String, String> left = new LinkedHashMap<>(values);
        final List<String> result = new ArrayList<>();
        for (final String line : lines) {
            final int equals = line.indexOf('=');
            // Comment lines and lines without '=' stay as they are. The key is trimmed, so "b = 2"
            // matches b. Only the first line of a key is replaced, since the key is removed from
            // left. Example: ["#a=1", "b = 2", "c"] with b=3, d=4 gives ["#a=1", "b=3", "c",
            // "d=4"].
            final String key = line.startsWith("#") || equals < 0 ? null : line.substring(0, equals).trim();
            result.add(key != null && left.containsKey(key) ? key + "=" + left.remove(key) : line);
        }
        left.forEach((key, value) -> result.add(key + "=" + value));
        return result;
    }

    private static String value(final List<String> lines, final String key) {
        // Needs "key=" at the very start of a line, with no space before '='; a missing key throws
        // IllegalStateException.
        return lines.stream().filter(line -> line.startsWith(key + "=")).findFirst()
                .map(line -> line.substring(key.length() + 1).trim()).orElseThrow(IllegalStateException::new);
    }

    private static List<String> readLines(final InputStream in) throws IOException {
        try (InputStream stream = in) {
            // Latin-1 maps every byte to a character, so reading never fails on encoding; split
            // drops trailing empty lines.
            return Arrays.asList(new String(stream.readAllBytes(), StandardCharsets.ISO_8859_1).split("\\r?\\n"));
        }
    }

    private static String path(final Path file) {
        // A backslash in a properties value is an escape, so Windows paths are written with
        // forward slashes.
        return file.toString().replace('\\', '/');
    }

    private static int[] freePorts(final int count) throws IOException {
        final ServerSocket[] sockets = new ServerSocket[count];
        final int[] ports = new int[count];
        try {
            // Every socket stays bound until all ports are picked, so no port is handed out twice.
            // All close before returning, and another process can take a port before its child
            // binds it.
            for (int i = 0; i < count; i++) {
                sockets[i] = new ServerSocket();
                sockets[i].bind(new InetSocketAddress(InetAddress.getByName(HOST), 0));
                ports[i] = sockets[i].getLocalPort();
            }
        } finally {
            for (final ServerSocket socket : sockets) {
                if (socket != null) {
                    socket.close();
                }
            }
        }
        return ports;
    }

    private static void copy(final Path from, final Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (final Path file : (Iterable<Path>) files::iterator) {
                // Resolving the string form keeps this working when the two paths belong to
                // different file systems. Files.walk yields a directory before its content, so its
                // target exists before any file is copied in.
                final Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
    }

    /** Waits until the condition holds, for up to two minutes; the test fails after that. */
    public static void await(final Callable<Boolean> condition) throws Exception {
        final long deadline = System.currentTimeMillis() + 120000;
        // An exception from the condition ends the wait at once; running out of time fails the
        // test.
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < deadline, "not in time");
            Thread.sleep(200);
        }
    }

    /** What {@code read} returns on the event thread (at once when called on it); what it throws is thrown. */
    public static <T> T onEdt(final Callable<T> read) throws Exception {
        // invokeAndWait throws when called on the event thread, so the call runs directly there.
        if (SwingUtilities.isEventDispatchThread()) {
            return read.call();
        }
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Exception> failure = new AtomicReference<>();
        // invokeAndWait wraps what the task throws; catching inside and rethrowing here lets a
        // failed assertion surface as itself.
        final AtomicReference<Error> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(read.call());
            } catch (final Exception e) {
                failure.set(e);
            } catch (final Error e) {
                error.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** The first window showing that matches, if one shows. */
    public static Window showing(final Predicate<Window> match) {
        // Window.getWindows also lists hidden windows, and isShowing leaves them out.
        return Arrays.stream(Window.getWindows()).filter(window -> window.isShowing() && match.test(window)).findFirst()
                .orElse(null);
    }

    /** Waits for a window showing that matches, looked for on the event thread, and returns it. */
    public static Window awaitWindow(final Predicate<Window> match) throws Exception {
        final AtomicReference<Window> found = new AtomicReference<>();
        await(() -> {
            found.set(onEdt(() -> showing(match)));
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * The menu item of that action command in a menu of the bar, else in one of its sub-menus (a
     * sub-menu counts as an item of its menu too).
     */
    public static JMenuItem menuItem(final JMenuBar bar, final String command) {
        final List<JMenu> menus = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            menus.add(bar.getMenu(i));
        }
        // The list grows as sub-menus are found, so an index loop walks it breadth first; an
        // iterator would fail on the change.
        for (int i = 0; i < menus.size(); i++) {
            final JMenu menu = menus.get(i);
            // getItem gives null for a separator, and getMenu gives null for a bar entry that is
            // not a JMenu.
            for (int j = 0; menu != null && j < menu.getItemCount(); j++) {
                final JMenuItem item = menu.getItem(j);
                if (item != null && command.equals(item.getActionCommand())) {
                    return item;
                }
                if (item instanceof JMenu) {
                    menus.add((JMenu) item);
                }
            }
        }
        return null;
    }

    /** Clicks, later on the event thread, the item of that action command in the client's main menu bar. */
    public static void clickMenu(final String command) throws Exception {
        final JMenuItem item = onEdt(() -> menuItem(TraderApp.getInstance().getMainFrame().getJMenuBar(), command));
        assertNotNull(item, command);
        // Later and without waiting, because the action may open a modal dialog that would block
        // the test until it closes.
        SwingUtilities.invokeLater(item::doClick);
    }

    /** The item of that text or action command in the popup menu showing, if one shows. */
    public static JMenuItem popupItem(final String name) {
        // Only popups on the current menu selection path are searched.
        for (final MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath()) {
            if (element instanceof JPopupMenu) {
                for (final Component item : ((JPopupMenu) element).getComponents()) {
                    if (item instanceof JMenuItem
                            && (name.equals(((JMenuItem) item).getText()) || name.equals(((JMenuItem) item).getActionCommand()))) {
                        return (JMenuItem) item;
                    }
                }
            }
        }
        return null;
    }

    /** Opens the tree along the names and selects the last; false while a name is not there yet. */
    public static boolean selectPath(final JTree tree, final String... names) {
        final TreeModel model = tree.getModel();
        TreePath path = new TreePath(model.getRoot());
        for (final String name : names) {
            final Object parent = path.getLastPathComponent();
            final TreePath opened = path;
            for (int i = 0; i < model.getChildCount(parent); i++) {
                // Children match by their toString, and the first match at each level wins.
                if (name.equals(String.valueOf(model.getChild(parent, i)))) {
                    path = path.pathByAddingChild(model.getChild(parent, i));
                    break;
                }
            }
            // The same path object means no child of that name was added.
            if (path == opened) {
                // Levels matched so far stay selected and expanded when this returns false.
                return false;
            }
            tree.setSelectionPath(path);
            tree.expandPath(path);
        }
        return true;
    }

    /** The first component of that type in the tree under the component, itself included. */
    public static <T> T find(final Component component, final Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            // Depth first in child order, so a match deeper in an earlier child wins over a later
            // sibling.
            for (final Component child : ((Container) component).getComponents()) {
                final T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of that type that matches, in the tree under the component, itself included. */
    public static <T> T first(final Component component, final Class<T> type, final Predicate<T> match) {
        if (type.isInstance(component) && match.test(type.cast(component))) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                final T found = first(child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of that name in the tree under the component, itself included. */
    public static Component named(final Component component, final String name) {
        // Component names may be null here, but the name looked for must not be.
        if (name.equals(component.getName())) {
            return component;
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                final Component found = named(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first button with that text in the tree under the component, itself included. */
    public static AbstractButton button(final Component component, final String text) {
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
            return (AbstractButton) component;
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                final AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A fill of the order, of those lots at that price, as a manual fill enters it. */
    public static FillInfo fill(final OrderNode order, final int lots, final double price) {
        final FillInfo fill = new FillInfo();
        fill.setGlobalSLEOrderId(order.getLabel());
        fill.setGlContract(order.getGlContract());
        fill.setBuySell(order.getBuySell());
        fill.setLots(lots);
        fill.setPrice(price);
        return fill;
    }

    /** A day limit order on one leg of the contract for the data file's account ALPHA-01. */
    public static OrderInfo limitOrder(final GLContract contract, final BuySell side, final int lots, final double price) {
        final OrderInfo order = new OrderInfo();
        order.glContract = contract;
        order.orderBuySell = side;
        order.orderLots = lots;
        order.limitPrice = price;
        order.setOrderValidity(OrderValidity.DAY);
        order.setModality(Modality.LIMIT);
        order.account = "ALPHA-01";
        order.institution = "Alpha Capital";
        final LegInfo leg = new LegInfo();
        leg.glContract = contract;
        leg.legBuySell = side;
        leg.legLots = lots;
        leg.ticks = 1;
        // One leg mirroring the order's contract, side and lots.
        order.legInfo = new LegInfo[] { leg };
        return order;
    }
}
