package app.ui;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Name and address of the machine this process runs on, looked up once.
 */
public final class LocalHostDetails {

    private static final Logger log = LoggerFactory.getLogger(LocalHostDetails.class);

    /**
     * Resolved once, when the class loads. A later change to the machine's name or address is not
     * picked up for the life of the process.
     */
    private static final InetAddress localHost = lookupLocalHost();

    private LocalHostDetails() {
    }

    /**
     * Falls back to the loopback address when the host's own name does not resolve.
     */
    private static InetAddress lookupLocalHost() {
        try {
            return InetAddress.getLocalHost();
        } catch (final UnknownHostException e) {
            // Only the exception message is logged, and every caller then sees the loopback name
            // and address.
            log.warn("local host lookup failed, using loopback: " + e.getMessage());
            return InetAddress.getLoopbackAddress();
        }
    }

    public static String getHostName() {
        return localHost.getHostName();
    }

    public static String getIpAddress() {
        return localHost.getHostAddress();
    }

    /**
     * Host name and IP address, e.g. "trader01/10.1.2.3".
     */
    public static String getAddressDescription() {
        return getHostName() + "/" + getIpAddress();
    }
}
