/*
 * Keeps the UI's fills in a thread-safe GlazedLists event list plus two hash indexes: one maps
 * fill id to fill, the other maps order id to the fills of that order. Each mutator takes the
 * list's write lock through AppUtils, updates the indexes, then updates the list, so lookups made
 * under the read lock see all three structures in step. Lookups by order return a copy, and the
 * grouping and filtering helpers all build on that copy, so callers can iterate the results
 * without holding the lock. Outside code is given only the read-only wrapper of the list.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.FillInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FillStore {
    
    private static final Logger log = LoggerFactory.getLogger(FillStore.class);
    
    /**
     * The two index maps are plain HashMaps with no locking of their own; every access to them in
     * this class happens between a lockForWrite or lockForRead on this list and the matching
     * unlock.
     */
    private final EventList list = GlazedLists.threadSafeList(new BasicEventList());
    /**
     * Wraps the same list, so it shows every change made through this store while refusing changes
     * made through the wrapper itself.
     */
    private final EventList readOnlyList = GlazedLists.readOnlyList(this.list);
    /**
     * Maps fill id to FillView. A second fill with the same id replaces the earlier entry here,
     * while the list and the order index keep both.
     */
    private final Map fillsById = new HashMap();
    /**
     * Maps order id to a mutable ArrayList of that order's FillViews; an order's entry is dropped
     * once its list becomes empty.
     */
    private final Map fillsByOrderId = new HashMap();

    public FillStore() {
    }
    
    /**
     * Adds a fill to the list and indexes it by fill id and order id,
     * holding the write lock of the list.
     * 
     * @param fill 
     */
    public final void add(FillView  fill) {
        AppUtils.lockForWrite(this.list);
        try {
            this.indexFill(fill);
            this.list.add(fill);            
        } finally {
            AppUtils.unlockForWrite(this.list);
        }
    }
    
    /**
     * Indexes every fill and then appends them with one addAll, all under a single write lock, so
     * getById and getByOrderId never see only part of the batch.
     */
    final void addAll(List fills) {
        AppUtils.lockForWrite(this.list);
        try {
            for (var fill : (List<FillView>)fills) {
                this.indexFill(fill);
            }
            this.list.addAll(fills);
        } finally {
            AppUtils.unlockForWrite(this.list);
        }
    }
    
    /**
     * Replaces a fill by id. An unknown id goes to add. Otherwise the old view is unindexed, the
     * new one is indexed, and the new one is written at the old one's list position so the row
     * keeps its place.
     */
    final void update(FillView fill) {
        AppUtils.lockForWrite(this.list);
        try {
            FillView old = this.getById(fill.getFillId());
            if (old == null) {
                // add takes the write lock again while it is already held; this needs the lock to
                // be reentrant.
                this.add(fill);
            } else {
                log.info("updating fill: " + fill.getFillId());
                //unregister the old fill, then replace it on the list
                this.unindexFill(old);
                this.indexFill(fill);
                // indexOf matches by equals. When the old view is not in the list, the indexes
                // already point to the new fill but the list gets nothing, and only an error is
                // logged.
                int idx = this.list.indexOf(old);
                if (idx >= 0) {
                    this.list.set(idx, fill);
                } else {
                    log.error("fill not found: " + old.getFillId());
                }
            }
        } finally {
            AppUtils.unlockForWrite(this.list);
        }
    }
    
    /**
     * Iterates the copy from getByOrderId, so remove can change the index without disturbing the
     * loop. Each remove takes the write lock separately, so the removal of all the order's fills
     * is not one atomic step.
     */
    public final void removeByOrderId(String id) {
        ((List<FillView>) this.getByOrderId(id)).forEach(this::remove);
    }
    
    /**
     * Unindexing removes the fill id from fillsById even if that id now maps to a different view
     * than the one being removed.
     */
    final void remove(FillView fill) {
        AppUtils.lockForWrite(this.list);
        try {
            this.unindexFill(fill);
            this.list.remove(fill);
        } finally {
            AppUtils.unlockForWrite(this.list);
        }
    }
    
    public final void clear() {
        AppUtils.lockForWrite(this.list);
        try {
            this.fillsById.clear();
            this.fillsByOrderId.clear();
            this.list.clear();
        } finally {
            AppUtils.unlockForWrite(this.list);
        }
    }
    
    /**
     * Get read only list  
     * @return 
     */
    public final EventList getReadOnlyList() {
        return this.readOnlyList;
    }
    
    /**
     * Returns null for an unknown id.
     */
    public final FillView getById(String fillId2) {
        AppUtils.lockForRead(this.list);
        try {
            return (FillView) this.fillsById.get(fillId2);
        } finally {
            AppUtils.unlockForRead(this.list);
        }
    }
    
    /**
     * Fill infos of the fills of an order
     * 
     * @param orderId
     * @return 
     */
    public final List getOrderInfos(String orderId) {
        // Maps each fill of the order to its FillInfo; an order with no fills gives an empty list.
        return (List) this.getByOrderId(orderId).stream().map(f -> ((FillView) f).getFillInfo()).collect(Collectors.toList());
    }
    
        /**
         * Copy of the fills of an order
         * 
         * @param orderId
         * @return 
         */
        public final List getByOrderId(String orderId) {
            AppUtils.lockForRead(this.list);
            try {
                // An order with no fills yields the immutable empty list; otherwise a fresh
                // ArrayList copy is returned, so callers can iterate or modify it after the read
                // lock is released.
                List fills = (List) this.fillsByOrderId.get(orderId);
                if (fills==null) {
                    fills = Collections.emptyList();
                } else {
                    fills = new ArrayList(fills);
                }
                return fills;
            } finally {
                AppUtils.unlockForRead(this.list);
            }
        }
        
        /**
         * Group fills from an order ID by their contract
         * 
         * @param orderId
         * @return 
         */
        public final Map groupByContract(String orderId) {
            // Groups by the GL contract of each fill's owner, so fills on different legs of one
            // order land in separate groups; a null key would make groupingBy throw.
            return (Map) this.getByOrderId(orderId).stream().collect(Collectors.groupingBy((fill -> ((FillView)fill).getOwner().getGlContract())));
        }        

        /**
         * Group fills from an order ID by their GlContract
         * 
         * @param orderId
         * @return 
         */
        public final Map groupByGlContract(String orderId) {
            // Unlike groupByContract, this groups by the contract recorded in each FillInfo rather
            // than the owner's contract, and the map values are FillInfo objects, not FillViews.
            return (Map) this.getOrderInfos(orderId).stream().collect(Collectors.groupingBy(FillInfo::getGlContract));
        }        
        
        /**
         * Keeps the fills whose owner's GL contract equals the given one according to
         * Values.equalsNullSafe; the result is a new list.
         */
        public final List filterByContract(String orderId, GLContract contract) {
            return (List) this.getByOrderId(orderId).stream().filter((fill) -> {
                return Values.equalsNullSafe(contract, ((FillView)fill).getOwner().getGlContract());
            }).collect(Collectors.toList());
        }
        
        /**
         * Index a fill
         * 
         * @param fv 
         */
        private void indexFill(FillView fv) {
            AppUtils.requireNonNull(fv);
            this.fillsById.put(fv.getFillId(), fv);
            AppUtils.requireNonNull(fv);
            String id = fv.getOrderId();
            // computeIfAbsent creates the order's list on first use: adding a fill for order O1 to
            // an empty store creates O1 -> [fill]. Indexing the same view twice puts it in that
            // list twice.
            var fills = (List)this.fillsByOrderId.computeIfAbsent(id, i -> {
                return new ArrayList<>();
            });
            fills.add(fv);
        }
        
        private void unindexFill(FillView fv) {
            AppUtils.requireNonNull(fv);
            AppUtils.requireNonNull(fv);
            String id = fv.getOrderId();
            // Removes the view from its order's list and returns null once the list is empty,
            // which makes computeIfPresent drop the key. For example, removing O1's only fill
            // leaves no O1 entry, so getByOrderId then returns the empty list.
            var remapping = (BiFunction<String, List, List>)(k, v) -> {
                v.remove(fv);
                if (v.isEmpty()) {
                    return null;
                } else {
                    return v;
                }
            };
            // Uses the order id the view reports now; a view indexed under a different order id is
            // not found here.
            this.fillsByOrderId.computeIfPresent(id, remapping);
            this.fillsById.remove(fv.getFillId());
        }
    }
