package app.ui;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;

/**
 * Where a client's connection comes from and where it arrived: remote and local host and port,
 * the connection's description and the client's public IP (which may differ from the remote host
 * behind a proxy).
 */
public final class ConnectionInfo {

    private final String remoteHost;
    private final int remotePort;
    private final String localHost;
    private final int localPort;
    private final String connStr;
    private final String clientPublicIp;

    public ConnectionInfo(final String remoteHost, final int remotePort, final String localHost, final int localPort,
            final String connStr, final String clientPublicIp) {
        // All four strings must be non-null, because hashCode, equals and toString use them
        // without null checks.
        AppUtils.requireNonNull((Object) remoteHost);
        AppUtils.requireNonNull((Object) localHost);
        AppUtils.requireNonNull((Object) connStr);
        AppUtils.requireNonNull((Object) clientPublicIp);
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
        this.localHost = localHost;
        this.localPort = localPort;
        this.connStr = connStr;
        this.clientPublicIp = clientPublicIp;
    }

    /**
     * Reads both ends of the channel's connection.
     */
    public static ConnectionInfo fromChannel(final Channel channel, final String clientPublicIp) {
        // Both casts assume an IP channel. Other address types fail with ClassCastException, and a
        // null address fails at getHostString.
        final InetSocketAddress remote = (InetSocketAddress) channel.remoteAddress();
        final InetSocketAddress local = (InetSocketAddress) channel.localAddress();
        // getHostString gives the host name or literal address without a reverse lookup.
        // String.valueOf turns a null public IP into the text "null", so the constructor never
        // rejects it on this path.
        return new ConnectionInfo(remote.getHostString(), remote.getPort(), local.getHostString(), local.getPort(),
                String.valueOf(channel), String.valueOf(clientPublicIp));
    }

    public String getClientPublicIp() {
        return this.clientPublicIp;
    }

    /**
     * The "Source" of the status page: remote host and port.
     */
    public String getClientInfo() {
        return this.remoteHost + ":" + this.remotePort;
    }

    /**
     * The "Target" of the status page: local host and port.
     */
    public String getTransport() {
        return this.localHost + ":" + this.localPort;
    }

    /**
     * The "Client Public IP" of the status page.
     */
    public String getEncoding() {
        // Returns the same value as getClientPublicIp.
        return this.clientPublicIp;
    }

    /**
     * Field mapping: remote host to title, remote port to revision, local host to author, local
     * port to priority, description to summary and public IP to label.
     */
    public Options toProto() {
        final RecordBuilder builder = Options.newBuilder();
        builder.setTitle(this.remoteHost);
        builder.setRevision(this.remotePort);
        builder.setAuthor(this.localHost);
        builder.setPriority(this.localPort);
        builder.setSummary(this.connStr);
        builder.setLabel(this.clientPublicIp);
        return builder.build();
    }

    @Override
    public int hashCode() {
        // Hashes every field that equals compares, so equal objects always hash alike.
        int result = this.remoteHost.hashCode();
        result = 31 * result + this.remotePort;
        result = 31 * result + this.localHost.hashCode();
        result = 31 * result + this.localPort;
        result = 31 * result + this.connStr.hashCode();
        return 31 * result + this.clientPublicIp.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ConnectionInfo other = (ConnectionInfo) obj;
        return this.remotePort == other.remotePort && this.localPort == other.localPort
                && this.remoteHost.equals(other.remoteHost) && this.localHost.equals(other.localHost)
                && this.connStr.equals(other.connStr) && this.clientPublicIp.equals(other.clientPublicIp);
    }

    @Override
    public String toString() {
        return this.remoteHost + ":" + this.remotePort + " -> " + this.localHost + ":" + this.localPort
                + " (public ip: " + this.clientPublicIp + ") - " + this.connStr;
    }
}
