package app.ui;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.Configuration2;

/**
 * Utility class to find a proxy address.
 *
 */
public final class ProxyResolver {

    /** Utility class. No instances required. */
    private ProxyResolver() {
    }

    /**
     * Lookup address of HTTP proxy for a given URL.
     * Check a configuration variable "ProxyAddress" to see if the address is set.
     * If it is not set, it will use the ProxySelector.getDefault() to find it.
     *
     * @param config
     *            Configuration object.
     * @param url
     *            Address of the server. Can be with prefix ws://, wss:// or http://, https://.
     * @return Socket address of HTTP proxy server or <code>null</code> if no proxy
     *         needed or proxy could not be determined.
     */
    public static InetSocketAddress findProxy(final Configuration2 config, final String url) {
        // Both arguments are checked before the configuration is read, so a bad url fails even
        // when a proxy address is configured.
        AppUtils.requireNonNull(config);
        AppUtils.requireVisibleText(url);

        // A configured "ProxyAddress" takes priority and skips the system selector entirely.
        final InetSocketAddress address =
                config.getValue(InetSocketAddress.class, "ProxyAddress", (Object) null);
        if (address != null) {
            return address;
        }

        String lastUrlToFindProxyFor = url;
        String urlToFindProxyFor = lastUrlToFindProxyFor;

        if (lastUrlToFindProxyFor.startsWith("ws://")) {
            //protocol has to be changed to http, because ProxySelector wouldn't find the proxy otherwise
            urlToFindProxyFor = "http" + lastUrlToFindProxyFor.substring(2);
        } else if (lastUrlToFindProxyFor.startsWith("wss://")) {
            urlToFindProxyFor = "https" + lastUrlToFindProxyFor.substring(3);
        } else {
            urlToFindProxyFor = lastUrlToFindProxyFor;
        }

        // No system-wide selector means no proxy lookup can be done, which is reported as no
        // proxy.
        ProxySelector ps = ProxySelector.getDefault();
        if (ps == null) {
            log.info("ProxySelector.getDefault() returned null - no proxy found for url: " + LogSanitizer.sanitizeString(url));
            return null;
        }

        log.info("Selecting proxy settings using url: " + LogSanitizer.sanitizeString(urlToFindProxyFor));
        // URI.create throws IllegalArgumentException when the url is not a valid URI.
        List<Proxy> proxyList = ps.select(URI.create(urlToFindProxyFor));
        if (proxyList == null) {
            log.info("proxySelector.select() returned null - no proxy found for url: " + LogSanitizer.sanitizeString(urlToFindProxyFor));
            return null;
        }

        boolean found = false;
        InetSocketAddress proxyAddress = null;
        // Only the first HTTP entry with an address counts; DIRECT and SOCKS entries are skipped,
        // so a list without HTTP entries gives null.
        for (Proxy proxy: proxyList) {
            if (proxy.type() == Proxy.Type.HTTP && proxy.address() != null) {
                proxyAddress = (InetSocketAddress) proxy.address();
                found = true;
                break;
            }
        }

        if (found) {
            log.info("http proxy [" + proxyAddress + "] for url: " + LogSanitizer.sanitizeString(url));
        } else {
            log.info("http proxy setting not found for url: " + LogSanitizer.sanitizeString(url));
        }

        return proxyAddress;
    }

    /** Logger for this class. */
    private static final Logger log = LoggerFactory.getLogger(ProxyResolver.class);

}
