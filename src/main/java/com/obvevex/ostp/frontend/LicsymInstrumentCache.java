/*
 * Caches instruments per exchange and per licsym, loading each licsym's collection at most once
 * through the abstract loadInstruments. getInstruments concatenates the collections for the
 * requested licsyms and removes duplicates. invalidate drops one exchange so that its licsyms
 * reload on the next request, and clear drops everything.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LicsymInstrumentCache {
    
    protected static final Logger logger = LoggerFactory.getLogger(LicsymInstrumentCache.class);
    
    /**
     * Exchange to a map of licsym to loaded instruments; both levels are ConcurrentHashMaps.
     */
    private final Map<ObvevexExchange, Map<MarketLicsym, Collection<SLCInstrumentInfo>>> cache = new ConcurrentHashMap<>();
    
    /**
     * Requires a non-null exchange and a non-empty licsym array. Duplicates are removed by equals
     * and the first occurrence keeps its place. With licsyms A and B both holding instrument X, X
     * appears once, at A's position. A licsym whose load returned an empty collection stays empty
     * until invalidate or clear.
     */
    public final SLCInstrumentInfo[] getInstruments(ObvevexExchange exchange, MarketLicsym[] licsyms) {
        AppUtils.requireNonNull(exchange);
        AppUtils.requireNonEmptyArray(licsyms);
        
        // get cached exchange instruments or create
        Map<MarketLicsym, Collection<SLCInstrumentInfo>> exchangeCache = cache.computeIfAbsent(exchange, k -> new ConcurrentHashMap<>());
        // get and merge instruments for requested liscyms
        return Arrays.stream(licsyms) // stream of requested licsyms
                .flatMap(licsym -> exchangeCache.computeIfAbsent(licsym, k -> loadInstruments(exchange, licsym)).stream()) // load or get instruments
                .distinct() // remove duplicates       
                .toArray(SLCInstrumentInfo[]::new); // to array
    }
    
    /**
     * A null exchange is ignored rather than rejected.
     */
    public final void invalidate(ObvevexExchange exchange) {
        if (exchange != null) {
            cache.remove(exchange);
        }
    }
    
    public final void clear() {
        cache.clear();
    }
    
    protected abstract Collection<SLCInstrumentInfo> loadInstruments(ObvevexExchange exchange, MarketLicsym licsym);
    
}
