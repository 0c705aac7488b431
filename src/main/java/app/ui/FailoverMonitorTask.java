/*
 * Runs forever on the daemon thread started by FileServiceManager.startMonitor, probing every
 * endpoint on each pass with a GET to its current URL plus a fixed test path. An OK response marks
 * the endpoint connected and publishes CONNECTED. Any other status, or any exception, goes to
 * markDisconnected, which advances the endpoint to its next URL. Each pass therefore tries at most
 * as many URLs as the endpoint has.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import io.netty.handler.codec.http.HttpResponseStatus;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * Monitors the connection state for each service by periodically performing simple URL connection test.
 * It works for both single and multiple file service endpoint cases.
 */
final class FailoverMonitorTask
    implements Runnable
{
    private FileServiceManager manager;
    private int intervalSeconds;


    FailoverMonitorTask(final FileServiceManager manager, int intervalSeconds) {
        this.manager = manager;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public final void run() {
        while(true) {
            try {
                for (final FileServiceEndpoint service: manager.services) {
                    // Each failed attempt advances the current URL, so the loop walks the list
                    // from wherever it stands. With three URLs all down, the index goes 0, 1, 2
                    // and back to 0, publishing DISCONNECTED three times.
                    for (int i = 0; i < service.getUrls().length; i++) {
                        HttpURLConnection connection = null;
                        HttpResponseStatus responseStatus = null;
                        try {
                            // build endpoint url for testing
                            final String endpointUrl = service.getCurrentUrl() + "/fs.fstest/fs.fstest";
                            // Connectors are cached in the manager's shared map, keyed by test
                            // URL, and are built on first use from the FileService configuration
                            // section.
                            HttpConnector hc = manager.clientCache.get(endpointUrl);
                            if (hc == null) {
                                // cache the connector for reuse
                                Configuration2 config = ConfigManager
                                        .getInstance()
                                        .getSection("FileService");
                                hc = new HttpConnector(endpointUrl, config);
                                manager.clientCache.put(endpointUrl, hc);
                            }
                            connection = hc.openConnection();
                            connection.setRequestMethod("GET");
                            HttpUtils.readBytes(connection);
                            final int rc = connection.getResponseCode();
                            responseStatus = HttpResponseStatus.valueOf(rc);
                            if (responseStatus == HttpResponseStatus.OK) {
                                service.markConnected();
                                manager.logEvent(service, "CONNECTED");
                                // We've found a working url so no need to test for any others
                                break;
                            }
                            else {
                                // any other status counts as a failure
                                manager.markDisconnected(service, "url test failed: " + LogSanitizer.sanitizeObject(responseStatus) + " - " + LogSanitizer.sanitizeString(service.getCurrentUrl()));
                            }
                        } catch (final Exception ex) {
                            // responseStatus is still null when the failure came before a status
                            // was read, and in that case the bracketed status is left out of the
                            // message.
                            String statusStr = responseStatus == null ? "" : " [" + LogSanitizer.sanitizeObject(responseStatus) + "]";
                            manager.markDisconnected(service, "url test failed" + statusStr + ": " + ex.getMessage() + " - " + LogSanitizer.sanitizeString(service.getCurrentUrl()));
                        }
                        finally {
                            HttpUtils.disconnectQuietly(connection);
                        }
                    }
                }
            }
            catch (final Exception ex) {
                // Catching here keeps the monitor thread alive after an unexpected failure. The
                // rest of that pass is skipped, and the next pass starts after the usual sleep.
                FileServiceManager.LOG.error("failed to validate connections", ex);
            }
            try {
                // An interrupted sleep just ends the wait early, and the next pass begins.
                TimeUnit.SECONDS.sleep(intervalSeconds);
            }
            catch (final Exception ex) {
                // ignore
            }
        }
    }
}
//~ end
