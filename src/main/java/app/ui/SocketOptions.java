package app.ui;

import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * Socket configuration options.
 *
 */
public class SocketOptions {
    /** Logger for this class. */
    static final Logger log = LoggerFactory.getLogger(SocketOptions.class);

    /** Should TCP keep-alive messages be sent/expected. */
    private final Boolean keepAlive;

    /** Should urgent data be received inline. */
    private final Boolean oobInline;

    /** The size of the receive buffer. */
    private final Integer receiveBufferSize;

    /** Can an old client connection be reopened when an old instance has died? */
    private final Boolean reuseAddress;

    /** The size of the send buffer. */
    private final Integer sendBufferSize;

    /** Linger timeout on close in seconds; applied only when positive. */
    private final Integer soLinger;

    /** socket timeout for reading. */
    private final Integer soTimeout;

    /** Turns off Nagle's algorithm. */
    private final Boolean tcpNoDelay;

    /** IP traffic class. */
    private final Integer trafficClass;

    /** Timeout to try to connect to remote server in milliseconds. */
    private final int connectionTimeout;

    /** Boolean. Set true to enable session creation. */
    private final Boolean sslEnableSessionCreation;

    /** String[] SSL cipher suites. To be enabled for SSL connection. */
    private final String[] enabledCipherSuites;

    /** String[] SSL protocols. To be enabled for SSL connection. */
    private final String[] enabledProtocols;

    /** Boolean. Set true if client authentication is required. */
    private final Boolean needClientAuth;

    /** Boolean. Set true if it should operate in client mode. */
    private final Boolean useClientMode;

    /** Boolean. Set true if client authentication will be requested. */
    private final Boolean wantClientAuth;

    /** Constructor.
     * <p>Default settings:
     * <ul><li>connectionTimeout - 10000</li>
     * <li>other settings - null</li></ul>
     */
    public SocketOptions() {
        // Null means "not configured", so configure() leaves the socket's own default in place.
        keepAlive = null;
        oobInline = null;
        receiveBufferSize = null;
        reuseAddress = null;
        sendBufferSize = null;
        soLinger = null;
        soTimeout = null;
        tcpNoDelay = null;
        trafficClass = null;
        // The default connection timeout is 10 * 1000 = 10000 ms.
        connectionTimeout = 10 * 1000;
        sslEnableSessionCreation = null;
        enabledCipherSuites = null;
        enabledProtocols = null;
        needClientAuth = null;
        useClientMode = null;
        wantClientAuth = null;
    }

    /**
     * Constructor.
     * @param config Configuration.
     */
    public SocketOptions(final Configuration2 config) {
        // Every option except the connection timeout may be missing from the configuration and
        // then stays null.
        AppUtils.requireNonNull(config);
        keepAlive = config.getValue(Boolean.class, "KeepAlive", (Object) null);
        oobInline = config.getValue(Boolean.class, "OOBInline", (Object) null);
        receiveBufferSize = config.getValue(Integer.class, "ReceiveBufferSize", (Object) null);
        reuseAddress = config.getValue(Boolean.class, "ReuseAddress", (Object) null);
        sendBufferSize = config.getValue(Integer.class, "SendBufferSize", (Object) null);
        soLinger = config.getValue(Integer.class, "SoLinger", (Object) null);
        soTimeout = config.getValue(Integer.class, "SoTimeout", (Object) null);
        tcpNoDelay = config.getValue(Boolean.class, "TCPNoDelay", (Object) null);
        trafficClass = config.getValue(Integer.class, "TrafficClass", (Object) null);
        // The connection timeout is always set: it must be greater than zero, and it falls back to
        // 10000 ms when absent.
        connectionTimeout =
                config.getValidatedValue(Integer.class, Validators.greaterThanZero, "ConnectionTimeout",
                        10 * 1000);
        // ssl configs
        sslEnableSessionCreation =
                config.getValue(Boolean.class, "EnableSessionCreation", (Object) null);
        enabledCipherSuites =
                config.getValue(String[].class, "EnabledCipherSuites", (Object) null);
        enabledProtocols =
                config.getValue(String[].class, "EnabledProtocols", (Object) null);
        needClientAuth =
                config.getValue(Boolean.class, "NeedClientAuth", (Object) null);
        useClientMode =
                config.getValue(Boolean.class, "UseClientMode", (Object) null);
        wantClientAuth =
                config.getValue(Boolean.class, "WantClientAuth", (Object) null);
    }

    /** @return connection timeout. */
    public final int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Configure the socket.
     *
     * @param socket Socket.
     * @throws SocketException if an option can't be applied to the socket.
     */
    public final void configure(final Socket socket) throws SocketException {
        // Options are written straight onto the socket; whether each one takes effect depends on
        // when the caller calls this.
        AppUtils.requireNonNull(socket);

        // Only options that were configured are applied; the rest keep socket defaults.
        if (keepAlive != null) {
            socket.setKeepAlive(keepAlive);
        }

        if (oobInline != null) {
            socket.setOOBInline(oobInline);
        }

        if (receiveBufferSize != null) {
            socket.setReceiveBufferSize(receiveBufferSize);
        }

        if (reuseAddress != null) {
            socket.setReuseAddress(reuseAddress);
        }

        if (sendBufferSize != null) {
            socket.setSendBufferSize(sendBufferSize);
        }

        // Zero or a negative SoLinger leaves linger off instead of setting a zero linger, which
        // would reset the connection on close.
        if (soLinger != null && soLinger > 0) {
            socket.setSoLinger(true, soLinger);
        }

        if (soTimeout != null) {
            // A value of 0 means reads block with no timeout; a positive value makes blocked reads
            // fail with SocketTimeoutException.
            socket.setSoTimeout(soTimeout);
        }

        if (tcpNoDelay != null) {
            socket.setTcpNoDelay(tcpNoDelay);
        }

        if (trafficClass != null) {
            socket.setTrafficClass(trafficClass);
        }

        // The SSL options apply only to SSLSocket instances and are silently ignored on plain
        // sockets.
        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            // Every configure call adds another listener, so configuring the same socket twice
            // logs each handshake twice.
            sslSocket.addHandshakeCompletedListener(new HandshakeLogger(this));
            if (sslEnableSessionCreation != null) {
                sslSocket.setEnableSessionCreation(sslEnableSessionCreation);
            }
            if (enabledCipherSuites != null) {
                sslSocket.setEnabledCipherSuites(enabledCipherSuites);
            }
            if (enabledProtocols != null) {
                sslSocket.setEnabledProtocols(enabledProtocols);
            }
            if (needClientAuth != null) {
                sslSocket.setNeedClientAuth(needClientAuth);
            }
            if (useClientMode != null) {
                // Client or server mode has to be chosen before the handshake starts, so this call
                // must come before the socket is used.
                sslSocket.setUseClientMode(useClientMode);
            }
            if (wantClientAuth != null) {
                sslSocket.setWantClientAuth(wantClientAuth);
            }
        }
    }

    /**
     * @return String description.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[keepAlive: ").append(keepAlive);
        sb.append(", oobInline: ").append(oobInline);
        sb.append(", receiveBufferSize: ").append(receiveBufferSize);
        sb.append(", reuseAddress: ").append(reuseAddress);
        sb.append(", sendBufferSize: ").append(sendBufferSize);
        sb.append(", soLinger: ").append(soLinger);
        sb.append(", soTimeout: ").append(soTimeout);
        sb.append(", tcpNoDelay: ").append(tcpNoDelay);
        sb.append(", trafficClass: ").append(trafficClass);
        sb.append(", connectionTimeout: ").append(connectionTimeout);
        sb.append(", sslEnableSessionCreation: ").append(sslEnableSessionCreation);
        // Arrays.toString prints the contents of the cipher and protocol arrays and "null" when
        // they are unset.
        sb.append(", sslEnabledCipherSuites: ").append(Arrays.toString(enabledCipherSuites));
        sb.append(", sslEnabledProtocols: ").append(Arrays.toString(enabledProtocols));
        sb.append(", sslNeedClientAuth: ").append(needClientAuth);
        sb.append(", sslUseClientMode: ").append(useClientMode);
        sb.append(", sslWantClientAuth: ").append(wantClientAuth);
        sb.append("]");
        return sb.toString();
    }
}
