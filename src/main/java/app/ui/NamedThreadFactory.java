package app.ui;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The <code>ThreadFactory</code> implementation to use for configurable
 * thread pool instances.
 */
final class NamedThreadFactory implements ThreadFactory {

    /**
     * next thread id.
     */
    private final AtomicInteger threadCounter;

    /**
     * prefix used to name threads from this factory.
     */
    private String namePrefix;

    /**
     * Constructor that stores context for threads.
     */
    NamedThreadFactory(final String namePrefix) {
        // The counter starts at 0, so the first thread is named with the prefix and "-0".
        this.namePrefix = namePrefix;
        this.threadCounter = new AtomicInteger();
    }

    /**
     * 
     * Creates a new thread instance.
     * 
     * @param runnable execution target.
     * @return the new thread instance.
     */
    @Override
    public Thread newThread(final Runnable runnable) {
        // getAndIncrement keeps names unique even when threads are created concurrently; prefix
        // "Orders" gives Orders-0, then Orders-1.
        final Thread newThread = new Thread(runnable, this.namePrefix + '-' + threadCounter.getAndIncrement());

        // Non-daemon threads keep the JVM alive until their pool is shut down.
        newThread.setDaemon(false);
        newThread.setUncaughtExceptionHandler(ThreadPools.UNCAUGHT_HANDLER);
        return newThread;
    }
}
