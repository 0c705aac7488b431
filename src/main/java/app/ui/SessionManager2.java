/*
 * Wires and runs a service endpoint. The constructor reads the listen address, service name and
 * intervals from configuration and builds the socket server, the message handler and the
 * session-status timer. start starts the registry, then the server, then the timer. stop closes
 * all sessions, waits a second, then stops the registry and the server. send and sendDisconnect
 * route packets to one connection or to all of them, and broadcast closes the sessions bound to a
 * given connection.
 */
package app.ui;

import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class SessionManager2 implements Lifecycle, Lifecycle2 {
    private static final Logger log = LoggerFactory.getLogger(SessionManager2.class);
    private ServerService registry;
    private SessionRegistry sessions;
    private HeartbeatTimer monitor;
    private volatile ConnectionEvents handler;
    private SocketServer connections;
    private ServiceType serviceInfo;
    private String name;
    private ServerService secondaryRegistry;

    /**
     * The service listens on ListenPort (default: {@code port}) of the address ListenHost (all
     * addresses when unset) and presents itself to the gateway as ServiceName (default: the
     * service type's name). The gateway connections' settings are read from the same
     * configuration (see {@link SocketServer}); every SessionStatusIntervalMinutes (default 1) the
     * live sessions are reported to the status monitor.
     */
    @Inject
    SessionManager2(final ServerService registry, final SessionRegistry sessions, final ConnectionEvents handler,
            @StorageBinding final ServiceType serviceInfo, final Provider<ServiceInfo> serviceProvider,
            final Configuration2 config, @ClientBinding final int port) {
        this.registry = registry;
        // Both registry fields hold the same object: getRegistry returns secondaryRegistry, while
        // start, stop and isConnected use registry.
        this.secondaryRegistry = registry;
        this.sessions = sessions;
        this.handler = handler;
        this.serviceInfo = serviceInfo;
        this.name = config.getValueOrDefault(String.class, "ServiceName", serviceInfo.getServiceName());
        final String host = config.getValueOrDefault(String.class, "ListenHost", (Object) null);
        final int listenPort = config.getValueOrDefault(Integer.class, "ListenPort", port);
        final InetSocketAddress bindAddress = Values.isNotBlank(host) ? new InetSocketAddress(host, listenPort) : new InetSocketAddress(listenPort);
        // MaxMessageDelayMillis defaults to 60000, one minute converted to milliseconds, and is
        // passed to the message handler.
        final MessageHandler messageHandler = new MessageHandler(this, sessions, serviceInfo, this.name,
                config.getValueOrDefault(Long.class, "MaxMessageDelayMillis", TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES)));
        this.connections = new SocketServer(this, messageHandler, serviceProvider, config, bindAddress);
        // The status task reads the registry and the sessions; its interval is passed in minutes,
        // 1 by default.
        this.monitor = new HeartbeatTimer(new SessionStatusTask(registry, sessions),
                config.getValueOrDefault(Long.class, "SessionStatusIntervalMinutes", 1L));
    }

    @Override
    public final SessionRegistry getSessions() {
        return this.sessions;
    }

    public final ConnectionEvents getHandler() {
        return this.handler;
    }

    public final ServerService getRegistry() {
        return this.secondaryRegistry;
    }

    public final ServiceType getServiceInfo() {
        return this.serviceInfo;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final void start() {
        // Checks that the registry is not yet running before anything is registered or started.
        AppUtils.requireTrue(!this.registry.isRunning());
        ConnectionEvents currentHandler = this.handler;
        // Registration with the shared shutdown manager comes before any component is started.
        ShutdownManager.getInstance().register(this);
        this.registry.start();
        this.connections.start();
        this.monitor.start();
    }

    @Override
    public final void stop() {
        try {
            // Every session is closed with DisconnectType.SERVICE. A failure here is logged so the
            // registry and server are still stopped.
            DisconnectInfo disconnectInfo = new DisconnectInfo("Service Shutting Down", DisconnectType.SERVICE, null);
            this.sessions.terminateAll(LogLevel.INFO, disconnectInfo.getReason(), true, disconnectInfo);
        } catch (Exception e) {
            log.error("Error occured during disconnecting users, err: " + e.getMessage(), e);
        }

        try {
            // Pauses one second between closing sessions and stopping the registry and server; an
            // interrupt only ends the pause early.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            ;
        }

        this.registry.stop();
        this.connections.shutdown();
    }

    public final boolean isConnected() {
        return this.registry.isRunning();
    }

    /**
     * A null connection sends the packet to every connection the server lists; an exception from
     * one send stops the loop for the rest.
     */
    final void send(Connection2 connection, Packet packet) throws IOException {
        if (connection == null) {
            for (Connection2 connection2 : (List<Connection2>) connections.getConnections()) {
                connection2.send(packet);
            }
        } else {
            connection.send(packet);
        }
    }

    /**
     * Compares by identity, so only sessions holding this exact connection object are closed;
     * passing null closes the sessions that have no connection.
     */
    public final void broadcast(Connection2 connection, LogLevel level, String reason, boolean filterUnencrypted, DisconnectInfo disconnectInfo) {

        for (Session session : this.sessions.getAllSessions()) {
            if (session.getConnection() == connection) {
                session.close(level, reason, filterUnencrypted, disconnectInfo);
            }
        }

    }

    /**
     * Wraps the Integer overload: it logs first, and any failure, including an IOException from
     * send, is logged and not rethrown.
     */
    final void sendDisconnect(Connection2 connection, int sessionId, DisconnectInfo disconnectInfo) {
        try {
            // cId is the key Session.toKey builds from the connection id and the session number.
            log.info("sending session disconnect to conn: " + connection + ", session: " + sessionId
                    + ", cId: " + Session.toKey(connection.getId(), Integer.valueOf(sessionId)) + ", disconnectInfo: " + LogSanitizer.sanitizeObject(disconnectInfo));
            this.sendDisconnect(connection, Integer.valueOf(sessionId), disconnectInfo);
        } catch (Exception e) {
            log.error("failed to send disconnect message for session: " + sessionId + " / " + connection);
        }

    }

    public final void sendDisconnect(Connection2 connection, Integer sessionNo, DisconnectInfo disconnectInfo) throws IOException {

        // Here a null connection only logs a warning and sends nothing, whereas send treats null
        // as all connections.
        if (connection == null) {
            log.warn("connection null");
            return;
        }

        if (sessionNo == null) {
            log.warn("sessionNo null");
            return;
        }

        // Goes through Connection2.send, so it is only queued, and a full queue drops that
        // connection.
        this.send(connection, new SessionDisconnected(sessionNo, disconnectInfo));
    }

}
