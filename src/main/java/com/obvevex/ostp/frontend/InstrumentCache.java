package com.obvevex.ostp.frontend;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.staticdata.InstrumentDescComparator;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentCodeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javaslang.control.Try;

import pl.touk.throwing.ThrowingFunction;

/**
 * Caches each exchange's instrument array, loading it on first request through loadInstruments.
 */
public abstract class InstrumentCache {
    
    private static final Comparator<SLCInstrumentInfo> INSTRUMENT_ORDER = new InstrumentDescComparator();
    
    /**
     * Keyed by exchange; a ConcurrentHashMap lets lookups, loads and refresh run from several
     * threads.
     */
    private final Map<ObvevexExchange, SLCInstrumentInfo[]> cache = new ConcurrentHashMap<>();
    
    protected InstrumentCache() {
    }
    
    /**
     * A null description matches only instruments whose description is also null, as judged by
     * equalsNullSafe.
     */
    public final Optional<SLCInstrumentInfo> findByDescription(ObvevexExchange exchange, String description) {
        return findInstrument(exchange, instrument -> Values.equalsNullSafe(instrument.getInstrumentDesc(), description));
    }
    
    public final Optional<SLCInstrumentInfo> findByCode(ObvevexExchange exchange, String instrumentCode) {
        return findInstrument(exchange, instrument -> Values.equalsNullSafe(instrument.getInstrumentCode(),
                instrumentCode));
    }
    
    /**
     * Never returns null; when the lookup throws or finds nothing, it returns a new instrument
     * built from the exchange and code.
     */
    public final SLCInstrumentInfo getOrCreateInstrument(ObvevexExchange exchange, String instrumentCode) {
        Supplier<SLCInstrumentInfo> unknownInstrument = () -> new SLCInstrumentInfo(exchange, instrumentCode);
        // return and find instrument in cache or create unknown instrument
        return Try.of(() -> findByCode(exchange, instrumentCode)) // try to find instrument in cache
                .getOrElse(() -> Optional.of(unknownInstrument.get())) // in case of errors supply unknown instrument
                .orElseGet(unknownInstrument); // in case of no instrument supply unknown instrument 
    }
    
    /**
     * Returns the first instrument in cached order that passes the filter, or empty when none
     * does.
     */
    private Optional<SLCInstrumentInfo> findInstrument(ObvevexExchange exchange, Predicate<SLCInstrumentInfo> filter) {
        AppUtils.requireNonNull(exchange);
        AppUtils.requireNonNull(filter);
        
        // filter and return either found instrument or Optional.empty
        Function<SLCInstrumentInfo[], Optional<SLCInstrumentInfo>> selector = //
                instruments -> Arrays.stream(instruments).filter(filter).findFirst();
        // load cached or all instruments and find instrument by filter 
        return Optional.ofNullable(getInstruments(exchange)).flatMap(selector);
    }
    
    /**
     * Loads at most once per absent exchange; a checked exception from loadInstruments is rethrown
     * unchecked, and nothing is cached for that exchange.
     */
    public final SLCInstrumentInfo[] getInstruments(ObvevexExchange exchange) {
        AppUtils.requireNonNull(exchange);
        
        // If loadInstruments returns null, computeIfAbsent stores no entry, so the next call loads
        // again.
        return cache.computeIfAbsent(exchange, ThrowingFunction.unchecked(this::loadInstruments));
    }
    
    /**
     * Only exchanges already cached are reloaded; a new load is unioned with the cached array and
     * never removes an instrument.
     */
    public final void refresh() {
        for (ObvevexExchange exchange : cache.keySet()) {
            // Loaded outside compute so the remote call does not run while the map entry is being
            // updated.
            SLCInstrumentInfo[] all = loadInstruments(exchange);
            if (all == null) {
                continue;
            }
            // instruments(cached) + all  
            BiFunction<ObvevexExchange, SLCInstrumentInfo[], SLCInstrumentInfo[]> merge = (k, instruments) -> {
                // distinct relies on SLCInstrumentInfo equality; for example, cached {A,B} plus
                // loaded {B,C} gives {A,B,C}, sorted by INSTRUMENT_ORDER.
                return Stream.concat(Arrays.stream(instruments), Arrays.stream(all)) // merge arrays
                        .distinct() // remove duplicates
                        .sorted(INSTRUMENT_ORDER) // sort according to order
                        .toArray(SLCInstrumentInfo[]::new); // as array
            };
            cache.compute(exchange, merge);
        }
    }
    
    /**
     * Codes whose lookup fails or finds nothing are dropped, so the result can be shorter than
     * codes.
     */
    public final SLCInstrumentInfo[] resolveInstruments(SLCInstrumentCodeInfo[] codes) {
        // try to find instrument in cache
        ThrowingFunction<SLCInstrumentCodeInfo, SLCInstrumentInfo, Throwable> tryFindInstrument = //
                code -> findByCode(code.getObvevexExchange(), code.getInstrumentCode()).orElse(null);
        // find instruments in cache
        return Arrays.stream(codes) // stream of instrument codes
                .map(tryFindInstrument.lift()) // find instruments
                .filter(Optional::isPresent) // - ignore empty instruments, no errors
                .map(Optional::get) // unwrap (guaranteed no null)
                .toArray(SLCInstrumentInfo[]::new); // as array
    }
    
    /**
     * Supplies the full instrument array for one exchange; it is called on a cache miss and on
     * every refresh.
     */
    protected abstract SLCInstrumentInfo[] loadInstruments(ObvevexExchange exchange);
    
}
