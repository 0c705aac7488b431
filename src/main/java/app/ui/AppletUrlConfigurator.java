/*
 * Derives applet host, IP, port, protocol and URL values from a document-base URL, publishes them
 * as JVM system properties, and builds https URIs from those properties. configureAppletProperties
 * derives a code base from the document's directory plus "/lib". It runs configureHostProperties
 * for both bases, then copies the code-base host and IP into the generic APPLET_HOST keys. Every
 * write goes through setPropertyIfPresent, which substitutes a default for blank values or skips
 * the key. buildUri reads APPLET_HOST and APPLET_PORT, so configureAppletProperties must run
 * first; otherwise Integer.parseInt receives null and throws NumberFormatException.
 */
package app.ui;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AppletUrlConfigurator {
    private static final Logger LOG = LoggerFactory.getLogger(AppletUrlConfigurator.class);

    private static Map<String, String> hostAddressCache = new HashMap<>();

    public static void configureAppletProperties(String documentBase) throws MalformedURLException {
        String codeBaseStr = documentBase.substring(0, documentBase.lastIndexOf('/')) + "/lib";
        URL codeBaseUrl = new URL(codeBaseStr);
        URL documentBaseUrl = new URL(documentBase);
        configureHostProperties("DocumentBase", documentBaseUrl, "APPLET_DOCBASE_HOST", "APPLET_DOCBASE_HOST_IP", "APPLET_DOCBASE_URL");
        configureHostProperties("CodeBase", codeBaseUrl, "APPLET_CODEBASE_HOST", "APPLET_CODEBASE_HOST_IP", "APPLET_CODEBASE_URL");

        // Reads back the properties written by the CodeBase call above, so these lines must follow
        // it.
        setPropertyIfPresent("APPLET_HOST", System.getProperty("APPLET_CODEBASE_HOST"), null);
        setPropertyIfPresent("APPLET_HOST_IP", System.getProperty("APPLET_CODEBASE_HOST_IP"), null);
        // A URL with no explicit port reports -1, so the protocol default is used instead, e.g.
        // 443 for https.
        String portString = codeBaseUrl.getPort() == -1 ? String.valueOf(codeBaseUrl.getDefaultPort()) : String.valueOf(codeBaseUrl.getPort());
        setPropertyIfPresent("APPLET_PORT", portString, null);
        setPropertyIfPresent("APPLET_PROTOCOL", codeBaseUrl.getProtocol(), null);

        int dirIdx = documentBaseUrl.toString().lastIndexOf('/');
        String docBaseDir = dirIdx == -1 ? documentBaseUrl.toString() : documentBaseUrl.toString().substring(0, dirIdx + 1);
        setPropertyIfPresent("APPLET_DOCBASE_DIR_URL", docBaseDir, null);
    }

    private AppletUrlConfigurator() {

    }

    private static void configureHostProperties(String baseType, URL baseURL, String apletDocBaseHost, String appletDocBaseHostIp, String appletDocBaseUrl) {
        if (baseURL == null) {
            LOG.info("no url for: " + LogSanitizer.sanitizeString(baseType));
            return;
        }

        final String host = baseURL.getHost();

        setPropertyIfPresent(apletDocBaseHost, host, "localhost");

        String hostIp = null;
        try {
            // Resolved addresses are cached per host name for the life of the class, so each host
            // is looked up only once.
            hostIp = hostAddressCache.get(host);
            if (hostIp == null) {
                InetAddress hostname = InetAddress.getByName(host);
                hostIp = hostname.getHostAddress();
                hostAddressCache.put(host, hostIp);
            }
            setPropertyIfPresent(appletDocBaseHostIp, hostIp, "127.0.0.1");

        } catch (Exception e) {
            // A failed lookup is only logged. The IP property is left unset, and the URL property
            // below is still written.
            LOG.error("error occurred setting: " + LogSanitizer.sanitizeString(appletDocBaseHostIp) + " - using host: " + host, e);
        }
        setPropertyIfPresent(appletDocBaseUrl, baseURL.toString(), null);
    }

    private static void setPropertyIfPresent(String key, final String value, String defaultValue) {
        String finalValue = Values.isNotBlank(value) ? value : defaultValue;
        // When the value is blank and there is no default, the key is skipped and any earlier
        // value of the property stays in place.
        if (finalValue == null) {
            LOG.info("no value for key: " + LogSanitizer.sanitizeString(key));
            return;
        }
        LOG.info("Setting sys property [" + LogSanitizer.sanitizeString(key) + "=" + finalValue + "]");
        System.setProperty(key, finalValue);
    }

    public static String getCodeBaseUri(AppVariant appVariant) throws URISyntaxException {
        AppUtils.requireNonNull(appVariant);
        return buildUri("/" + appVariant.getPropertiesPath());
    }

    public static String getDefaultUri(AppVariant appVariant) throws URISyntaxException {
        AppUtils.requireNonNull(appVariant);
        return buildUri(AppVariant.getLoginProgressPath());
    }

    public static String buildUri(String fullPathWithQueryString) throws URISyntaxException {
        // https URI on the configured applet host and port
        return new URI("https",
                null,
                System.getProperty("APPLET_HOST"),
                Integer.parseInt(System.getProperty("APPLET_PORT")),
                fullPathWithQueryString, null, null).normalize().toString();
    }
}
