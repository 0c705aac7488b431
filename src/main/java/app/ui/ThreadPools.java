package app.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

/**
 * Centralized thread pool creation.  
 */
public final class ThreadPools {

    /**
     * the keep alive thread setting constants object.
     */
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.MINUTES;

    /**
     * Handler to log exceptions rather than just letting them slip by.
     */
    public static final Thread.UncaughtExceptionHandler UNCAUGHT_HANDLER = new LoggingExceptionHandler();

    /**
     * 
     * Creates a fixed based thread pool.
     * 
     * @param namePrefix name prefix.
     * @param minSize not used.
     * 
     * @return the fixed thread pool.
     */
    public static ExecutorService createFixedPool(final String namePrefix, final int minSize) {
        // The size comes from the ThreadPool sub-configuration under namePrefix; minSize is
        // ignored.
        final Configuration2 config = ConfigManager.getConfiguration().getSubConfiguration( namePrefix ).getSubConfiguration("ThreadPool");
        // MaxSize defaults to 50. A fixed pool keeps that many threads once they have been
        // created.
        final int maxSize = config.getValue(Integer.class, "MaxSize", Integer.valueOf(50));
        ThreadFactory threadFactory = createThreadFactory(namePrefix);
        return Executors.newFixedThreadPool(maxSize, threadFactory);
    }
    
    /**
     * 
     * Creates a scheduled based thread pool.
     * 
     * @param namePrefix name prefix.
     * @param hardLimitSystemMinSize not used.
     * @param hardLimitSystemMaxSize not used.
     * @param hardLimitSystemKeepAliveDuration not used.
     * @return the ThreadPoolExecutor.
     */
    public static ScheduledExecutorService createScheduledPool(final String namePrefix, int hardLimitSystemMinSize, int hardLimitSystemMaxSize, int hardLimitSystemKeepAliveDuration) {
        final Configuration2 config = ConfigManager.getConfiguration().getSubConfiguration( namePrefix ).getSubConfiguration("ThreadPool");
        // MinSize defaults to 45 and becomes the core pool size.
        final int minSize = config.getValue(Integer.class, "MinSize", Integer.valueOf(45));
        ThreadFactory threadFactory = createThreadFactory(namePrefix);        
        final ScheduledThreadPoolExecutor ecutor = new ScheduledThreadPoolExecutor(minSize, threadFactory);
        // A ScheduledThreadPoolExecutor queues work without bound and runs it on core threads.
        // MaxSize (default 50) and the keep-alive therefore apply only to threads above the core
        // size.
        ecutor.setMaximumPoolSize(config.getValue(Integer.class, "MaxSize", Integer.valueOf(50)));
        // KeepAliveMinutes defaults to 5 and is read in minutes, as set by KEEP_ALIVE_UNIT.
        final int keepAliveDuration = config.getValue(Integer.class, "KeepAliveMinutes", Integer.valueOf(5));
        ecutor.setKeepAliveTime(keepAliveDuration, KEEP_ALIVE_UNIT);
        
        // core threads never time out
        ecutor.allowCoreThreadTimeOut(false);
        
        return ecutor;
    }
    
    /**
     * 
     * Creates the named thread factory for pool instances.
     * 
     * @param namePrefix prefix used in the factory.
     * @return the named ThreadFactory instance.
     */
    private static ThreadFactory createThreadFactory(String namePrefix) {
        // Every pool thread gets a numbered name and the shared logging uncaught-exception
        // handler.
        final ThreadFactory threadFactory = new NamedThreadFactory(namePrefix);
        return threadFactory;
    }
}
