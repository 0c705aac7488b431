/*
 * Keeps, per GL contract, the set of position trackers subscribed to it. For each new subscription
 * it attaches one PriceChangeListener to the feed and remembers that listener with its feed so
 * unsubscribeAll can detach it. Listeners fill pendingUpdates, which a timer drains through
 * PriceUpdateTask.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes contract price updates to the subscribed positions.
 * Changed positions are collected and published together once a second.
 */

class PriceUpdateController {
	
	static final Logger LOGGER = LoggerFactory.getLogger(PriceUpdateController.class);
	
	/**
	 * Maps each GL contract to a synchronized set of trackers; a tracker already in its contract's
	 * set is not subscribed again.
	 */
	private final ConcurrentMap contractSubscriptions = new ConcurrentHashMap();
	/**
	 * Written by listeners and drained by the timer task, which synchronizes on this set while
	 * iterating.
	 */
	final Set pendingUpdates = Collections.synchronizedSet(new HashSet());
	
    /**
     * A daemon timer, so it does not keep the JVM running on its own.
     */
    private final Timer timer = new Timer("PriceUpdateController", true);
    /**
     * Maps each listener to the feed it was added to, for detaching in unsubscribeAll.
     */
    private Map listenerSources = new ConcurrentHashMap();
    

    PriceUpdateController(final ListenerList updates) {
        
        AppUtils.requireNonNull(updates);
        
        // process updates every second
        timer.schedule(new PriceUpdateTask(this, updates), 1000, 1000);
    }

    public final void subscribe(final ComboInstrument feed, final PositionTracker subscription) {

        AppUtils.requireNonNull(subscription);
        
        GLContract contract = subscription.getGLContract();
        Set set;
        // putIfAbsent followed by a re-read lets concurrent subscribers to the same contract share
        // one set.
        if ((set = (Set) contractSubscriptions.get(contract)) == null) {
            contractSubscriptions.putIfAbsent(contract
            									, Collections.synchronizedSet(new HashSet()));
            set = (Set) contractSubscriptions.get(contract);
        }
        // Only a first-time add creates and attaches a listener, so subscribing the same tracker
        // again attaches nothing.
        if (set.add(subscription)) {
        	
        	PriceChangeListener pricer = new PriceChangeListener(this, subscription);
        	listenerSources.put(pricer, feed);
        	feed.addDepthListener(pricer);
        	
        	ContractPrice contractPrice;
        	// Seeds the tracker with the feed's current prices when a snapshot exists, so it has
        	// values before the first change event; this seed is not queued for publishing.
        	if ((contractPrice = feed.getTreeNode()) != null) {
        		Double value = contractPrice.getBidPrice();
        		Double value2 = contractPrice.getAskPrice();
        		Double value3 = contractPrice.getLastPrice();
        		subscription.setPrices(value, value2, value3);
            }
        }        
    }

	/**
	 * Detaches each listener from the feed it was added to, then forgets all subscriptions and
	 * drops unpublished updates; the timer itself keeps running.
	 */
	public final void unsubscribeAll() {
        for (Iterator it = listenerSources.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            
            Contract leg;
            (leg = (Contract)entry.getValue()).removeDepthListener((ContractMarketListener)entry.getKey());
        }
        listenerSources.clear();
                
        contractSubscriptions.clear();
        pendingUpdates.clear();
    }


}
