/*
 * Pairs a service port with its SSH port; the constructor requires the SSH port to be exactly 1000
 * higher, e.g. 13001 with 14001.
 */
package app.ui;

public class PortPair {
    private final int port;
    private final int sshPort;

    PortPair(final int port, final int sshPort) {
        super();
        AppUtils.requireTrue(port == sshPort - 1000);
        this.port = port;
        this.sshPort = sshPort;
    }

    public int getPort() {
        return this.port;
    }

    public int getSshPort() {
        return this.sshPort;
    }
}
