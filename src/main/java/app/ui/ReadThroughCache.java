/*
 * Read-through cache with a fixed lifecycle. First setDataSource is called. Next, initCache reads
 * the configuration, loads or creates the entries map, optionally registers an MBean, and only
 * then sets initialized. get and getAll read entries, and go to the Repository for anything
 * missing or while the cache is not usable. Two flags hold the shared state: started locks the
 * setters, and the volatile initialized flag chooses between cache reads and direct repository
 * reads.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Cache that serves values from a map loaded at initCache and falls back to the repository when the
 * cache is not ready, out of sync, or missing a key.
 */
public class ReadThroughCache
{
    /**
     * The logger is named "cache." plus the cache name, so each cache has its own log level.
     */
    protected final Logger log;

    /**
     * Null until initCache. After that it holds either the repository's full map or an empty
     * ConcurrentHashMap that fills on demand.
     */
    protected ConcurrentMap entries;

    /**
     * Set only after initCache has finished loading entries; get reads the repository directly until
     * then.
     */
    private volatile boolean initialized = false;
    
    /**
     * initCache replaces the pattern with the configured DateFormat value.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private String name;

    private Repository dataSource;

    /**
     * While null, get treats the cache as in sync. While set but inactive, every get bypasses the
     * map.
     */
    private Activatable syncChecker;

    /**
     * Set partway through initCache, so setters called after the configuration step throw
     * IllegalStateException.
     */
    private boolean started = false;

    private boolean loadInitialData = true;

    /**
     * The field defaults to false, but initCache sets it from LoadFromDSIfNotInCache, which
     * defaults to TRUE.
     */
    private boolean loadFromDataSource = false;

    /**
     * Both values are recorded by loadInitialCache and are only logged in the code shown.
     */
    private int initialRecordCount;

    private long initialLoadMillis;

    private CacheStatistics stats = new CacheStatistics(this);

    private boolean debugEnabled;

    public ReadThroughCache(
        String name)
    {
        AppUtils.requireVisibleTextWithMessage(name, "Cache name cannot be empty");
        this.name = name;
        log = LoggerFactory.getLogger("cache." + name);
        // Checked once here, so a later change to the log level does not turn debug output on or
        // off.
        debugEnabled = log.isDebugEnabled();
    }

    public final void setDataSource(Repository dataSource)
    {
        // The data source can only be set before initCache marks the cache as started.
        checkNotInitialized();
        AppUtils.requireNonNullWithMessage(dataSource, "Cache data source cannot be null");
        this.dataSource = dataSource;
    }

    /**
     * Returns the value that ends up stored. If another thread inserted first, putIfAbsent keeps
     * that value, and callers receive it instead of their own.
     */
    protected Object addToCache(
        final Object key,
        final Object value)
    {
        // Null values are rejected, because ConcurrentMap cannot hold them.
        AppUtils.requireNonNull(value);
        if (debugEnabled) log.debug("Adding value to cache for key: " + key);
        Object existingValue = entries.putIfAbsent(key, value);
        if (existingValue == null) {
            return value;
        } else {
            return existingValue;
        }
    }

    protected void updateCache(
        Object key,
        final Object value)
    {
        if (debugEnabled) log.debug("Updating value in cache for key: " + key);
        // Unlike addToCache, this overwrites any existing value for the key.
        entries.put(key, value);
    }

    /**
     * The result follows HashMap order, not the order of keys, and duplicate keys give one value.
     * For keys [A, B, A] with A cached and B found in the repository, the list has two values.
     */
    public List getAll(
        List keys)
        throws WorkspaceException
    {
        final Map fetched = fetchAll(keys);
        final List result = new ArrayList(Values.mapSize(fetched));
        if (Values.isNotEmpty(fetched)) {
            result.addAll(fetched.values());
        }
        return result;
    }

    private Map fetchAll(
        List keys)
        throws WorkspaceException
    {
        final Map result = new HashMap(keys.size());
        // No keys gives an empty map, and the repository is not called.
        if (!Values.isNotEmpty(keys)) {
            return result;
        }
        try {
            List remaining = null;
            // Cached keys go straight into the result. Uncached keys are collected so that one
            // fetchMap call covers them all.
            for (Iterator loop = keys.iterator(); loop.hasNext();) {
                final Object key = loop.next();
                final Object instrument;
                if ((instrument = entries.get(key)) == null) {
                    if (remaining == null) {
                        remaining = new ArrayList();
                    }
                    remaining.add(key);
                } else {
                    result.put(key, instrument);
                }
            }
            if (Values.isNotEmpty(remaining)) {
                final Map fetched;
                if (Values.isNotEmpty(fetched = dataSource.fetchMap(remaining))) {
                    for (final Iterator loop = fetched.entrySet().iterator(); loop.hasNext();) {
                        final Map.Entry entry = (Map.Entry) loop.next();
                        final Object key = entry.getKey();
                        final Object value = entry.getValue();
                        // Entries with a null key or value are skipped, so a key the repository
                        // cannot supply is just missing from the result.
                        if (key != null && value != null) {
                            result.put(key, value);
                            // Repository values overwrite the map, so the next read of that key is
                            // a hit.
                            updateCache(key, value);
                        }
                    }
                }
            }
            return result;
        } catch (final Exception e) {
            log.error(e.getMessage(), e);
            throw new WorkspaceException(e.getMessage(), e);
        }
    }

    private void checkNotInitialized()
    {
        if (started) {
            throw new IllegalStateException("Method cannot be invoked after init() has been called");
        }
    }

    /**
     * Steps run in order: configure, lock setters, check the data source, load, register the
     * MBean, then set initialized. Until the last step, get reads the repository directly.
     */
    public final void initCache()
        throws CacheException
    {
        try {
            final Configuration2 config = ConfigManager.getInstance().getConfiguration(name);
            final Logger logger = log;
            final String loggerName = logger.getName();
            // Each setting falls back to the default given here when it is not configured.
            setDateFormat(config.getValue(String.class, "DateFormat", "yyyy-MM-dd HH:mm:ss", loggerName));
            setLoadInitialData(config.getValue(Boolean.class, "LoadInitialCache", Boolean.TRUE, loggerName));
            setLoadFromDataSource(config.getValue(Boolean.class, "LoadFromDSIfNotInCache", Boolean.TRUE, loggerName));
        } catch (final ConfigurationException e) {
            throw new CacheException(e);
        }

        // Set after the configuration setters, since they throw once started is true. From here on
        // setDataSource can no longer be called on this instance.
        started = true;
        final String now = dateFormat.format(new Date(System.currentTimeMillis()));

        if (dataSource == null) {
            throw new CacheException("CacheDataSource not set");
        }

        // When loading is turned off, the map starts empty. get then always asks the repository on
        // a miss, because !loadInitialData holds.
        if (loadInitialData) {
            entries = loadInitialCache();
        } else {
            log
                .warn("Configured not to load initial cache, elements will be loaded from database when required. This "
                      + "will result in performance hit.");
            entries = new ConcurrentHashMap();
        }

        // MBean registration failures are only logged, so they never stop the cache from
        // initializing.
        try {
            if (MBeanRegistrar.isRegistered()) {
                final String mbeanName = "com.example.cache:type=" + name;
                log.info("Registering Cache MBean: " + mbeanName);
                MBeanRegistrar.register(this, mbeanName);
            }
        } catch (final Exception e) {
            log.warn("Registering Cache MBean failed: " + e.getMessage(), e);
        }

        initialized = true;
    }

    private void setLoadInitialData(boolean loadInitialData)
    {
        checkNotInitialized();
        this.loadInitialData = loadInitialData;
    }

    private void setLoadFromDataSource(boolean loadFromDataSource)
    {
        checkNotInitialized();
        this.loadFromDataSource = loadFromDataSource;
    }

    private void setDateFormat(String format)
    {
        checkNotInitialized();
      
        // applyPattern throws IllegalArgumentException for a pattern it cannot parse. That
        // exception is not a ConfigurationException, so it leaves initCache uncaught.
        dateFormat.applyPattern(format);
    }

    /**
     * The repository's fetchAll result is cast to ConcurrentMap, so it must return one or initCache
     * fails with CacheException.
     */
    protected ConcurrentMap loadInitialCache()
        throws CacheException
    {
        try {
            log.info("Loading initial cache - " + name);
            final long startTime = System.currentTimeMillis();
            // The elapsed time is measured around this call only, and the map size gives the
            // record count.
            final Map map = dataSource.fetchAll();
            initialRecordCount = map.size();
            initialLoadMillis = System.currentTimeMillis() - startTime;
            log.info("Loaded initial cache: " + initialRecordCount + " records, time: " + initialLoadMillis + " millis.");
            if (debugEnabled) log.debug("map type: " + map.getClass());
            return (ConcurrentMap) map;
        } catch (final Exception e) {
            // A failed load leaves initialized false, so get keeps reading the repository
            // directly.
            initialized = false;
            throw new CacheException("Error occured loading initial cache data.", e);
        }
    }

    /**
     * Checks run in this order: not initialized, then out of sync, then null key, then map lookup,
     * then repository on a miss. Each path records one statistic, and errors record one as well.
     */
    public final Object get(
        Object key)
    {
        try {
            if (!initialized) {
                stats.recordInvalidation();
                if (debugEnabled) log.debug("Invalid cache, looking up value from database for key: " + key);
                return dataSource.fetch(key);
            } else {
                // A null syncChecker counts as active, so the cache is used.
                if (!(syncChecker == null ? true : syncChecker.isActive())) {
                    stats.recordOutOfSync();
                    if (debugEnabled) log.debug("Not in synch with database, looking up value from database for key: " + key);
                    return dataSource.fetch(key);
                } else {
                    // A null key returns null without touching the map or the repository.
                    if (key != null) {
                        // return value directly from cache if possible
                        final Object existingValue;
                        if ((existingValue = entries.get(key)) == null) {
                            stats.recordMiss();
                            // otherwise look up in db
                            if (loadFromDataSource || (!loadInitialData)) {
                                if (debugEnabled) log.debug("Value not in cache, looking up value from database for key: "
                                                            + key);
                                final Object value = dataSource.fetch(key);
                                if (value != null) {
                                    // A found value is stored through putIfAbsent, so concurrent
                                    // misses for the same key all return one stored instance.
                                    return addToCache(key, value);
                                } else {
                                    return value;
                                }
                            }
                            return existingValue;
                        } else {
                            // success!
                            if (debugEnabled) log.debug("Successfully looked up value from cache using key: " + key
                                                        + " / value: " + existingValue);
                            stats.recordHit();
                            return existingValue;
                        }
                    } else {
                        return null;
                    }
                }
            }
        } catch (final Exception e) {
            // The WorkspaceException is checked but escapes this undeclared method through
            // sneakyThrow.
            stats.recordError();
            throw sneakyThrow(new WorkspaceException("Error looking up value in cache for key: " + key, e));
        }
    }

    @Override
    public String toString()
    {
        // Prints the size followed by every entry, so the output grows with the cache.
        return name + " [" + entries.size() + "]\n" + entries;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
