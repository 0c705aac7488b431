package app.ui;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stores data and state for a file service endpoint, i.e name, urls, hosts and connection state.
 */
public final class FileServiceEndpoint
    implements Comparable<FileServiceEndpoint>
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    private final String name;
    /**
     * The array is kept by reference, not copied. It must not be empty, or the modulo in
     * advanceUrl would divide by zero.
     */
    private final String[] urls;
    /**
     * May be null, as in the single-endpoint configuration.
     */
    private final String[] hosts;
    // identifies the current url (for connections)
    private final AtomicInteger urlIndex = new AtomicInteger(0);
    // volatile because the failover monitor thread updates it
    private volatile boolean connected;


    //----------------------------------------------------------------------------------------------
    //  constructors
    //----------------------------------------------------------------------------------------------

    /**
     * Ctor for storing a file service endpoint.
     */
    public FileServiceEndpoint(
        final String name,
        final String[] urls,
        final String[] hosts)
    {
        AppUtils.requireVisibleText(name);
        AppUtils.requireNonEmptyArray(urls);
        this.name = name;
        this.urls = urls;
        this.hosts = hosts;
    }


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    final void advanceUrl() {
        // advance url index.
        urlIndex.set((urlIndex.get() + 1) % urls.length);
        // ensure link is considered DISCONNECTED
        connected = false;
    }

    /**
     * Set by the failover monitor after a successful URL test.
     */
    final void markConnected() {
        connected = true;
    }

    /**
     * Returns the endpoint name.
     *
     * @return endpoint name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns URL to use.  If the current URL goes down, this will point at the next
     * URL.
     *
     * @return file service URL
     */
    public final String getCurrentUrl() {
        // Always in range, because advanceUrl wraps the index modulo urls.length. For example,
        // with 3 urls the index cycles 0, 1, 2, 0.
        return urls[urlIndex.get()];
    }

    public final String[] getUrls() {
        return urls;
    }

    /**
     * Returns hosts.
     *
     * @return hosts
     */
    public final String[] getHosts() {
        return hosts;
    }

    /**
     * Returns connection state.
     *
     * @return connection state
     */
    public final boolean isConnected() {
        return connected;
    }

    /**
     * Returns summary.
     *
     * @return summary
     */
    @Override
    public final String toString() {
        return new StringBuilder()
            .append(name)
            .append(" - ")
            .append(Arrays.asList(urls))
            .append(" - ")
            .append(hosts == null ? null : Arrays.asList(hosts))
            .toString();
    }

    /**
     * Ordering is based on name .
     */
    @Override
    public final int compareTo(final FileServiceEndpoint that) {
        // Compares by name only, which is how endpoints are sorted in the multi-endpoint
        // constructor.
        return AppUtils.compareNullable(this.name, that.name);
    }
}
//~ end
