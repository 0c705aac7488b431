/*
 * Keeps a many-to-many relation between left and right objects as two mirrored maps, each from an
 * object to the HashSet of its partners, guarded by one read/write lock. link and unlink change
 * the left-to-right map first and touch the reverse map only when that changed something, which
 * keeps both sides in step. Lookups copy a set into a new array of the type given at construction.
 * The lock is handed out so callers can hold it across several calls.
 */
package app.ui;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class BidirectionalMultiMap {

    /**
     * A key present in either map always has a non-empty set, because removeEntry drops a key as
     * soon as its last partner goes.
     */
    private final Map leftToRight = new HashMap();
    private final Map rightToLeft = new HashMap();
    /**
     * Sets the runtime array type of results; for example, getLeftFor returns a leftType[] typed
     * as Object[].
     */
    private final Class leftType;
    private final Class rightType;

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final Lock readLock = lock.readLock();
    private final Lock writeLock = lock.writeLock();

    public BidirectionalMultiMap(Class leftType, Class rightType) {
        AppUtils.requireNonNull(leftType);
        AppUtils.requireNonNull(rightType);
        this.leftType = leftType;
        this.rightType = rightType;
    }

    public final Lock getReadLock() {
        return readLock;
    }

    public final Lock getWriteLock() {
        return writeLock;
    }

    /**
     * Returns false for a pair that is already linked; the reverse map already holds the mirror
     * entry and is left alone.
     */
    public final boolean link(Object left, Object right) {
        boolean result;

        writeLock.lock();
        try {
            result = addEntry(left, right, leftToRight);

            if (result) {
                addEntry(right, left, rightToLeft);
            }
        } finally {
            writeLock.unlock();
        }

        return result;
    }

    /**
     * Returns false when the pair was not linked, and then the reverse map is not touched.
     */
    public final boolean unlink(Object left, Object right) {
        boolean result;

        writeLock.lock();
        try {
            result = removeEntry(left, right, leftToRight);

            if (result) {
                removeEntry(right, left, rightToLeft);
            }
        } finally {
            writeLock.unlock();
        }

        return result;
    }

    /**
     * Returns an empty array, not null, when nothing is linked, since keySet is never null.
     */
    public final Object[] getLeftValues() {
        Object[] result;

        readLock.lock();
        try {
            final Set keys = leftToRight.keySet();
            result = toTypedArray(leftType, keys);
        } finally {
            readLock.unlock();
        }

        return result;
    }

    /**
     * Returns null, not an empty array, when the right object has no links; getRightFor behaves
     * the same way for left objects.
     */
    public final Object[] getLeftFor(Object right) {
        Object[] result;

        readLock.lock();
        try {
            result = valuesFor(right, leftType, rightToLeft);
        } finally {
            readLock.unlock();
        }

        return result;
    }

    public final Object[] getRightFor(Object left) {
        Object[] result;

        readLock.lock();
        try {
            result = valuesFor(left, rightType, leftToRight);
        } finally {
            readLock.unlock();
        }

        return result;
    }

    private static Object[] valuesFor(Object key, Class type, Map map) {
        final Set values = (Set) map.get(key);
        return toTypedArray(type, values);
    }

    /**
     * An array of exactly set.size() lets toArray fill it in place, so the result keeps the given
     * component type. For example, type String with 3 elements gives a String[3].
     */
    private static Object[] toTypedArray(Class type, Set set) {
        Object[] result;

        if (set == null) {
            result = null;
        } else {
            result = set.toArray((Object[]) Array.newInstance(type, set.size()));
        }

        return result;
    }

    private static boolean addEntry(Object key, Object value, Map map) {
        Set set = (Set) map.get(key);

        if (set == null) {
            set = new HashSet();
            map.put(key, set);
        }

        return set.add(value);
    }

    /**
     * Removing the last partner also removes the key, which keeps getLeftValues from listing
     * objects with no links.
     */
    private static boolean removeEntry(Object key, Object value, Map map) {
        final Set oldValues = (Set) map.get(key);
        boolean result;

        if (oldValues == null) {
            result = false;
        } else {
            result = oldValues.remove(value);
            if (result && oldValues.isEmpty()) {
                map.remove(key);
            }
        }

        return result;
    }

    @Override
    public final String toString() {
        String result;

        // Reads both directions under one read lock so the text reflects a single consistent
        // state.
        readLock.lock();
        try {
            result = leftToRight + " / " + rightToLeft;
        } finally {
            readLock.unlock();
        }

        return result;
    }
}
