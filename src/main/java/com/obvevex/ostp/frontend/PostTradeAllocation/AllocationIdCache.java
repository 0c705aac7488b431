package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.OrderNode;

import java.util.Hashtable;
import java.util.Map;

/**
 * Cache mapping allocation keys to fills and fills back to their keys.
 */
public final class AllocationIdCache {

    /**
     * Both maps are synchronized Hashtables, so neither accepts a null key or value.
     */
    private final Map fillsByKey = new Hashtable(89);
    private final Map keysByFill = new Hashtable(89);
    private static AllocationIdCache instance = null;

    /**
     * Get the AllocationIdCache instance.
     * 
     * @return AllocationIdCache instance.
     */
    public static synchronized AllocationIdCache getInstance() {
        if (instance == null) {
            instance = new AllocationIdCache();
        }
        return instance;
    }

    /**
     * Standard constructor with initialization.
     */
    private AllocationIdCache() {
    }

    /**
     * Get the key associated with the specified Fill.
     * 
     * @param theFill the Fill to get the associated key for.
     * @return the integer key, or null if none exists for this fill.
     */
    public final Integer getKeyForFill(final OrderNode theFill) {
        // Returns null for a fill that has no cached key.
        return (Integer) keysByFill.get(theFill);
    }

    /**
     * Get the set of Fills associated with the specified key.
     * 
     * @param theKey key to get fills for.
     * @return the array of Fills.
     */
    public final OrderNode[] getFillsForKey(final Integer theKey) {
        return (OrderNode[]) fillsByKey.get(theKey);
    }

    /**
     * Clear the cache.
     */
    public final void clear() {
        // Both directions are cleared together so they stay consistent.
        fillsByKey.clear();
        keysByFill.clear();
    }
}
