package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Supports a single or multiple file service endpoints, each with a configured URL failover list.
 */
@Singleton
public final class FileServiceManager
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    static final Logger LOG = LoggerFactory.getLogger(FileServiceManager.class);

    // configured endpoints (may be multiple or single)
    final List<FileServiceEndpoint> services = new ArrayList<>();

    // host index (see findService())
    private final Map<String, FileServiceEndpoint> hostIndex = new HashMap<>();

    // caches reusable HTTP client connections
    final Map<String, HttpConnector> clientCache = new HashMap<>();

    // backward compat - single configured service
    private final FileServiceEndpoint fixedService;

    // identifies if monitoring enabled
    private boolean monitoring;

    // for publishing status updates
    private final StatusMonitor eventLog;


    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    /**
     * Ctor for supporting a fixed service - backward compatibility.
     */
    private FileServiceManager(
        final FileServiceEndpoint fixedService,
        final StatusMonitor eventLog)
    {
        AppUtils.requireNonNull(eventLog);
        this.fixedService = fixedService;
        this.eventLog = eventLog;
        // A null fixed service leaves services empty, which means no file service is configured.
        if (this.fixedService != null) {
            services.add(this.fixedService);
        }
    }

    /**
     * Ctor for supporting multiple endpoints.
     */
    private FileServiceManager(
        final List<FileServiceEndpoint> configuredServices,
        final StatusMonitor eventLog)
    {
        AppUtils.requireNonEmptyCollection(configuredServices);
        AppUtils.requireNonNull(eventLog);
        // use sorted list of endpoints
        this.fixedService = null;
        this.eventLog = eventLog;
        // Sorts the caller's list in place by name before copying it.
        Collections.sort(configuredServices);
        services.addAll(configuredServices);

        // build endpoint look-up index.
        final Map<String, FileServiceEndpoint> names = new HashMap<>();
        final Map<String, FileServiceEndpoint> urls = new HashMap<>();

        for (FileServiceEndpoint endpoint: configuredServices) {
            // Names and URLs are indexed only to reject duplicates, compared case-insensitively.
            // These maps are discarded afterwards; only hostIndex is kept for lookups.
            Values.putUnique(names, endpoint, endpoint.getName().toLowerCase(), "name");
            for (String url : endpoint.getUrls()) {
                Values.putUnique(urls, endpoint, url.toLowerCase(), "url");
            }
            // Every endpoint in multi mode must have a non-null Hosts array, or this loop fails.
            for (String host: endpoint.getHosts()) {
                Values.putUnique(hostIndex, endpoint, host.toLowerCase(), "host");
            }
        }
    }


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    /**
     * Returns the configured file service endpoints.
     *
     * @return file service endpoints
     */
    public final List<FileServiceEndpoint> getServices() {
        // Returns the live list rather than a copy. The monitor task iterates over it directly.
        return services;
    }

    public final boolean isMonitoring() {
        return monitoring;
    }

    public final boolean hasServices() {
        return !services.isEmpty();
    }

    private static Configuration2 getConfig() {
        return ConfigManager
            .getInstance()
            .getSection("FileService");
    }

    /**
     * Creates manager for the current configuration - expects FileService is either single or multi-endpoint.
     *
     * @return file service manager
     */
    public static FileServiceManager create(final StatusMonitor statusMonitor) {
        // to support multi file service - need to check for config param value
        final Configuration2 config = getConfig();
        // A non-empty Connections list selects multi-endpoint mode. Otherwise the older
        // single-service settings are read.
        final String[] names = config.getValue(String[].class, "Connections", null);
        final FileServiceManager manager;
        if (Values.isNotEmpty(names)) {
            final List<FileServiceEndpoint> endpoints = new ArrayList<FileServiceEndpoint>();
            for (String name: names) {
                final FileServiceEndpoint service = buildService(name);
                endpoints.add(service);
            }
            manager = new FileServiceManager(endpoints, statusMonitor);
        } else {
            final FileServiceEndpoint service = buildService(null);
            manager = new FileServiceManager(service, statusMonitor);
        }
        return manager;
    }

    /**
     * Starts monitoring.
     */
    public final void startMonitor() {
        // monitor for failover
        final Configuration2 config = getConfig();
        final int intervalSeconds = config.getValue(Integer.class, "MonitorCheckIntervalSeconds", 10);
        // An interval of zero or less disables monitoring entirely, and isMonitoring stays false.
        if (intervalSeconds > 0) {
            final FailoverMonitorTask task = new FailoverMonitorTask(this, intervalSeconds);
            final Thread thread = new Thread(task, "FileService-FailoverMonitor");
            // As a daemon thread, it does not keep the JVM running at shutdown.
            thread.setDaemon(true);
            thread.start();
            monitoring = true;
        }
    }

    /**
     * Builds {@code FileServiceEndpoint} instance for the named connection or (null), indicating
     * backward compat.
     *
     * @param name null for backward compat
     * @return service or null if none configured
     */
    @SneakyThrows
    private static FileServiceEndpoint buildService(final String name) {
        final Configuration2 config = ConfigManager
            .getInstance()
            .getSection("FileService");
        final FileServiceEndpoint service;
        if (Values.isNotBlank(name)) {
            // multi-file service support
            final Configuration2 section = config.getSection(name);
            final String[] urlStr = section.getValue(String[].class, "URLs");
            final String[] hostStr = section.getValue(String[].class, "Hosts");
            service = new FileServiceEndpoint(name, urlStr, hostStr);
        }
        else {
            // backward compat
            final ConfigManager cm = ConfigManager.getInstance();
            final String url = cm.getValue(String.class, "FileServiceLocation", null);
            String[] urls = config.getValue(String[].class, "URLs", null);
            // Setting both the old FileServiceLocation parameter and the newer URLs parameter is
            // rejected.
            if(Values.isNotBlank(url) && Values.isNotEmpty(urls)) {
                throw new Exception("FileService configuration of both old param: FileServiceLocation and new param: URLs is not supported. Please only configure one of them");
            }

            // A non-null FileServiceLocation becomes a single-element URL list.
            if(url != null) {
                urls = new String[1];
                urls[0] = url;
            }
            // Without a URL from either source there is no service, and create builds a manager
            // with no endpoints.
            service = urls == null ? null : new FileServiceEndpoint("FileService", urls, null);
        }
        return service;
    }

    /**
     * Returns the service to use for the named connection or (null) if none is found.
     * Uses the fixed service if one is configured, otherwise looks up the host in the hostIndex.
     *
     * @return endpoint or null if no match is found
     */
    public final FileServiceEndpoint findService(final String requestUrl) {
        // The result is used as the host key for hostIndex lookups. A blank result returns null
        // before any lookup.
        final String host = HttpUtils.extractScheme(requestUrl);
        if (!Values.isNotBlank(host)) {
            return null;
        }
        final FileServiceEndpoint service;
        // When a fixed service exists, every request with a non-blank host resolves to it.
        // hostIndex is only consulted in multi mode.
        if (fixedService == null) {
            service = hostIndex.get(host.toLowerCase());
        } else {
            service = fixedService;
        }
        return service;
    }

    /**
     * Publishes the service status, e.g. CONNECTED or DISCONNECTED.
     */
    final void logEvent(final FileServiceEndpoint service, final String status) {
        final String subSystem = "FileService#" + service.getName();
        eventLog.updateStatus("SERVICE", subSystem, status);
    }

    /**
     * Changes the connection state to DISCONNECTED and advances to the next URL.
     */
    final void markDisconnected(final FileServiceEndpoint service, final String msg) {
        LOG.warn(msg);
        // advance url index.
        service.advanceUrl();
        logEvent(service, "DISCONNECTED");
    }
}
//~ end
