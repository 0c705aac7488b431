/*
 * Turns order fills into per-allocation fill events on an OrderSink. Each eligible fill is split
 * by FillAllocationCache into per-application reports. A DeltaTracker kept per fill id and
 * application name turns each report's sequence value into a quantity change, and that change is
 * pushed to the sink. Orders whose node lacks an allocation first get one from the
 * AllocationResolver. removeFill and removeOrder notify the sink and drop tracked state, and clear
 * resets the sink, trackers and cache together.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FillProcessor {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FillProcessor.class);
	
	/**
	 * Holds per-fill allocation breakdowns and the orders seen so far; it is cleared together with
	 * fillStates in clear.
	 */
	private FillAllocationCache cache = new FillAllocationCache();
	private final OrderSink sink;
	private final AllocationResolver resolver;
	/**
	 * Keyed by fillKey(fillId, appName). Each value is a DeltaTracker seeded with the fill price,
	 * created on first sight in applyFill and removed in removeFill.
	 */
	private final ConcurrentMap fillStates = new ConcurrentHashMap();

	public FillProcessor(OrderSink sink, AllocationResolver provider) {
        this.sink = sink;
        resolver = provider;
	}

	/**
	 * Eligibility is checked before ensureAllocations, so excluded fills never trigger an
	 * allocation lookup.
	 */
	public final void processFill(OrderInfo orderInfo, LegInfo legInfo, FillInfo fillInfo) {
		if (!isEligibleFill(orderInfo, fillInfo)) {
        	return;
        }
        ensureAllocations(orderInfo);
    	applyFill(orderInfo, legInfo, fillInfo);
	}
	
	/**
	 * For each allocation report with a nonzero sequence, this finds or creates the tracker for
	 * this fill and application and asks it for the quantity change. A nonzero change is forwarded
	 * to the sink together with the tracker's value. It rechecks eligibility because processOrder
	 * calls it directly.
	 */
	private void applyFill(OrderInfo orderInfo, LegInfo legInfo, FillInfo fillInfo) {
		if (!isEligibleFill(orderInfo, fillInfo)) {
        	return;
        }
        StartupReport[] allocs;
        StartupReport[] reports;
    	int size = (allocs = cache.recordFill(orderInfo, fillInfo)).length;
        StartupReport report;
        int sequence;
        
		for(int i = 0; i < size; i++) {
			// Reports with a sequence of zero are skipped and get no tracker.
			if ((sequence = (report = (reports = allocs)[i]).getSequence()) == 0) {
				continue;
			}
			
            String appName = report.getAppName();
            String fillKey = fillKey(fillInfo.getFillId(), appName);
            DeltaTracker tracker;
            
            // putIfAbsent followed by a re-read means that two racing threads both end up using
            // whichever tracker was stored first, seeded with that thread's fill price.
            if ((tracker = (DeltaTracker) fillStates.get(fillKey)) == null) {
                fillStates.putIfAbsent(fillKey, new DeltaTracker(fillInfo.getPrice()));
                tracker = (DeltaTracker) fillStates.get(fillKey);
            }
            
            int deltaQty;
            // A tracker can be reached from several threads through fillStates, so calls to delta
            // are serialised per tracker.
            synchronized (tracker) {
                deltaQty = tracker.delta(sequence);
            }
            // With a null leg, the delta is still computed but nothing is sent to the sink.
            if (deltaQty != 0 && legInfo != null) {
                sink.onFill(appName, orderInfo, legInfo, fillInfo, deltaQty, tracker.getValue());
            }
        }
	}

	/**
	 * Notifies the sink once per cached allocation of the fill and drops each matching tracker,
	 * then forgets the fill in the cache; a fill with no cached allocations only logs a warning.
	 */
	public final void removeFill(OrderInfo orderInfo, LegInfo legInfo, FillInfo fillInfo) {
		if (!isEligibleFill(orderInfo, fillInfo)) {
			return;
       	}
		StartupReport[] allocs;
		if (Values.isNotEmpty(allocs = cache.getAllocations(fillInfo))) {
			for (StartupReport alloc2 : allocs) {
            	sink.onFillIds(alloc2.getAppName(), orderInfo, legInfo, fillInfo);
            	fillStates.remove(fillKey(fillInfo.getFillId(), alloc2.getAppName()));
            }
			cache.removeFill(fillInfo);
        } else {
        	LOGGER.warn(new StringBuilder("fill not found: ").append(fillInfo.getFillId()).toString());
        }
	}
	
	/**
	 * A known order that is not foreign gets only the allocation check, and its fills are left
	 * untouched.
	 */
	public final void processOrder(OrderInfo orderInfo) {
		ensureAllocations(orderInfo);
		
        if (cache.isForeignOrder(orderInfo)) {
        	// undo and re-apply every fill of the order
        	OrderInfo order = orderInfo;
        	
        	// applyFill is used for the re-apply so the allocation check, which already ran above,
        	// is not repeated for every fill.
        	forEachFill(order, (BiConsumer<LegInfo,FillInfo>) (leg, fill) -> {
              	removeFill(order, leg, fill);
              	applyFill(order, leg, fill);
              });
        } else if (!cache.containsOrder(orderInfo)) {
        	// order not known yet: process each of its fills
        	OrderInfo order = orderInfo;	
        	forEachFill(order, (BiConsumer<LegInfo,FillInfo>) (leg, fill) -> processFill(order, leg, fill));
        }
    }

	/**
	 * Each entry must map an OrderInfo to its fills grouped by GL contract, the shape
	 * forEachLegFill reads. Fills go straight to processFill, without the foreign or known-order
	 * checks that processOrder does.
	 */
	public final void processOrders(final Map orders) {
		
		Consumer handler = (Consumer<Map.Entry>) entry -> {
			
			BiConsumer biconsumer = (BiConsumer<LegInfo, FillInfo>) (leg, fill) -> processFill((OrderInfo)entry.getKey(), leg, fill);
			forEachLegFill((OrderInfo)entry.getKey(), (Map)entry.getValue(), biconsumer);
			
		};
		orders.entrySet().stream().forEach(handler);
	}

	// process each fill of the given order
    private void forEachFill(OrderInfo order, BiConsumer consumer) {
    	// The fills come from the active gateway's primary quote, grouped by GL contract so each
    	// leg can pick its own list.
    	Map fills = TraderApp.getActiveGateway().getPrimaryQuote().groupByGlContract(order.getGlobalSLEOrderId());
    	forEachLegFill(order, fills, consumer);
	}

	/**
	 * Visits legs in array order and, for each leg, the fills listed under its GL contract; a leg
	 * with no entry gets an empty list, and an order with no legs visits nothing.
	 */
	private static void forEachLegFill(OrderInfo orderInfo, Map fills, BiConsumer consumer) {
		
		LegInfo[] legs;
		
		if (Values.isNotEmpty(legs = orderInfo.legInfo)) {
			Consumer handler = (Consumer<LegInfo>) leg -> {
				List fills2 = (List) fills.getOrDefault(leg.getGLContract(), Collections.emptyList());
				fills2.forEach((Consumer<FillInfo>) f2 -> consumer.accept(leg, f2));
			};
			Arrays.stream(legs).forEach(handler);
		}
	}
	
	/**
	 * Removes every eligible fill of the order first and only then drops the order from the cache.
	 */
	public final void removeOrder(OrderInfo orderInfo) {
		forEachFill(orderInfo, (BiConsumer<LegInfo,FillInfo>) (legInfo, fillInfo) -> {
			if (isEligibleFill(orderInfo, fillInfo)) {
        		removeFill(orderInfo, legInfo, fillInfo);
        	}
        });
		cache.removeOrder(orderInfo);
	}
	

	/**
	 * Resets the sink, the trackers and the cache together so later fills start with fresh
	 * trackers.
	 */
	public final void clear() {
		sink.clear();
		fillStates.clear();
        cache.clear();        
	}

    /**
     * For example, appName "A" and fillId "F1" give "A?F1"; because the key includes the
     * application, one fill can have several trackers.
     */
    private static String fillKey(String fillId, String appName) {
        return new StringBuilder(appName).append('?').append(fillId).toString();
    }
    
    /**
     * Finds the order's node in the session by global SLE order id, using an empty id for a null
     * order. For a multiple-account order whose node lacks an allocation, accounts or allocs, it
     * stores the allocation the resolver returns for that id.
     */
    private void ensureAllocations(OrderInfo orderInfo) {
    	GatewayHandler tableModel = ContextHolder.getContext().getTableModel();
    	OrderCache ordersTable; 
    	String globalSLEOrderId = (orderInfo == null) ? "" : orderInfo.getGlobalSLEOrderId();
    	OrderNode node = (ordersTable = tableModel.getSession()).getOrderById(globalSLEOrderId);
    	
    	if (orderInfo != null && FillAllocationCache.isMultipleAccount(orderInfo)
    			&&
    			(node.getAllocation() == null 
    			|| node.getAllocation().getAccounts() == null 
    			|| node.getAllocation().getAllocs() == null)) {
    			node.setAllocation(resolver.findAllocation(orderInfo.globalSLEOrderId));
    	}
    }
    
    /**
     * Rejects a null order, a fill on a strategy contract, and a child-algo order's fill that is
     * not a leg of a leg; everything else passes.
     */
    private boolean isEligibleFill(OrderInfo orderInfo, FillInfo fillInfo) {
        if (orderInfo == null 
        	|| (fillInfo != null && fillInfo.getGlContract() != null 
        		&& fillInfo.getGlContract().getMarketLicsym().isStrategy()) 
        			|| (orderInfo != null && orderInfo.isChildAlgo() 
        				&& !fillInfo.isLegOfLeg())) {
            return false;
        }
        return true;
    }

}
