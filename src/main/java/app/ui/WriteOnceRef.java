/*
 * Guards one value with a read-write lock. set stores the value under the write lock, and any
 * later set throws IllegalStateException. get reads under the read lock and throws until set has
 * run. A stored null counts as set.
 */
package app.ui;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A reference type which allows a value to be set once.
 */
public final class WriteOnceRef {
    private final ReadWriteLock lock;
    /**
     * Tracked apart from value so that storing null still marks the reference as set.
     */
    private boolean isSet;
    private Object value;

    public WriteOnceRef() {
        this(true);
    }

    private WriteOnceRef(final boolean fair) {
        this(new ReentrantReadWriteLock(false));
    }

    private WriteOnceRef(final ReadWriteLock lock) {
        super();
        AppUtils.requireNonNull(lock);
        this.lock = lock;
    }

    public final void set(final Object value) {
        final Lock writeLock = this.lock.writeLock();
        writeLock.lock();
        try {
            if (this.isSet) {
                throw new IllegalStateException("ref already set");
            }
            this.isSet = true;
            this.value = value;
        }
        finally {
            writeLock.unlock();
        }
    }

    public final Object get() {
        final Lock readLock = this.lock.readLock();
        readLock.lock();
        try {
            if (!this.isSet) {
                throw new IllegalStateException("ref is not set");
            }
            return this.value;
        }
        finally {
            readLock.unlock();
        }
    }
}
