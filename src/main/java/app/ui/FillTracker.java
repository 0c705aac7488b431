/*
 * Records fills per account and contract in PositionTracker objects and tells listeners about each
 * change. onFill resolves the leg to a ComboInstrument, finds or creates the tracker in a
 * two-level concurrent map (account, then GLContract key), wires a newly created one to the
 * PriceUpdateController, and adds the fill under the tracker's monitor. onFillIds removes a fill
 * from an existing tracker without creating one. setClientId pushes the id into every tracker as
 * its target currency, and addListener replays all existing trackers to the new listener while
 * holding the shared listener list's monitor.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FillTracker implements EventSink, OrderSink {

    private static final Logger log = LoggerFactory.getLogger(FillTracker.class);
    private final StaticDataService contractSource;
    private final CurrencyConverter clientSettings;
    /**
     * Also handed to the PriceUpdateController built in the constructor, so both work with one
     * listener list.
     */
    private final ListenerList listeners = new ListenerList();

    // account -> contract key -> tracker
    private final ConcurrentMap<String, ConcurrentMap<GLContract, PositionTracker>> ordersByKey = new ConcurrentHashMap<>();
    private final PriceUpdateController refresher;
    /**
     * Written by setClientId and read when onFill builds a tracker; volatile so other threads see
     * the latest write.
     */
    private volatile String clientId;

    public FillTracker(StaticDataService contractSource, CurrencyConverter clientSettings) {
        AppUtils.requireNonNull(contractSource);
        AppUtils.requireNonNull(clientSettings);
        this.contractSource = contractSource;
        this.clientSettings = clientSettings;
        this.refresher = new PriceUpdateController(listeners);
    }

    
    @Override
    public final void onFill(final String account, final OrderInfo orderInfo, final LegInfo legInfo,
            final FillInfo fillInfo, final int volume, final double price) {
        AppUtils.requireNonNull(legInfo);
        AppUtils.requireNonNull(fillInfo);
        final ComboInstrument combo = (ComboInstrument) ContractUtil.unitForLeg(legInfo);
        // Legs that resolve to no instrument are dropped before any state changes.
        if (null == combo || null == combo) {
            // not interested
            return;
        }
        // A missing buy/sell indicator is treated as not a buy.
        final boolean isBuy = legInfo.getLegBuySell() != null && legInfo.getLegBuySell().isBuy();
        final String fillId = fillInfo.getFillId();
        AppUtils.requireNonNull(fillInfo);
        final long date = AppUtils.parseDateTimeMillis(fillInfo.getExecutionDate(),
                fillInfo.getExecutionTime());
        // A null account drops the fill; the outer map is a ConcurrentHashMap, which rejects null
        // keys.
        if (null == account) {
            return;
        }
        // An existing tracker skips creation and wiring to the price controller.
        PositionTracker item = findOrder(account, combo);
        if (null == item) {
            ConcurrentMap<GLContract, PositionTracker> orders = ordersByKey.get(account);
            if (null == orders) {
                orders = new ConcurrentHashMap<>();
                // Two threads may each build an inner map; putIfAbsent keeps the first, and this
                // thread then writes into the kept map.
                final ConcurrentMap<GLContract, PositionTracker> existing = ordersByKey.putIfAbsent(account, orders);
                if (null != existing) {
                    orders = existing;
                }
            }
            try {
                // Trackers are keyed by the contract's getGlContract() value, the same key findOrder
                // reads.
                orders.putIfAbsent(combo.getGlContract(),
                        new PositionTracker(contractSource.getContractLoader(), combo, account, clientId, clientSettings));
            } catch (NumberFormatException nfe) {
                // no tracker is created for this contract
                log.error("Failed to create tracker for '" + combo + "': " + nfe.getMessage(), nfe);
            }
            // Read back from the map rather than using the constructed tracker, because
            // putIfAbsent may have kept another thread's tracker.
            item = findOrder(account, combo);
            // If tracker creation failed, item is null here and the fill cannot be recorded.
            if (null == item) {
                return;
            }
            // Reached only when this call found no tracker at first, so a newly seen
            // account/contract pair is connected to price updates.
            refresher.subscribe(combo, item);
        }

        final OrderValues before;
        // Snapshot and fill happen under the tracker's monitor, so the before value is exactly the
        // state this fill changed.
        synchronized (item) {
            before = item.getSnapshot();
            item.addFill(isBuy, fillId, date, volume, price);
        }
        // Listeners run outside the tracker lock; ListenerList takes the current snapshot itself
        // and pairs it with this earlier one.
        listeners.notifyOrder(item, before);
    }

    /**
     * @param account - account for given series/etf
     * @param ticker - a unique key for the instrument
     * @return null if fill info unavailable for given series/etf
     */
    public final OrderView getOrder(final String account, final Contract ticker) {
        // A null ticker, or no tracker for the account and contract, yields null; otherwise a
        // fresh report from the tracker.
        if (null != ticker) {
            final PositionTracker item = findOrder(account, ticker);
            if (null == item) {
                return null;
            }
            return item.buildReport();
        }
        return null;
    }

    @Override
    public final void onFillIds(final String account, final OrderInfo orderInfo, final LegInfo legInfo,
            final FillInfo fillInfo) {
        AppUtils.requireNonNull(legInfo);
        AppUtils.requireNonNull(fillInfo);
        final ComboInstrument combo = (ComboInstrument) ContractUtil.unitForLeg(legInfo);
        if (null == combo || null == combo) {
            // not interested
            return;
        }
        // An unknown account/contract pair is ignored; unlike onFill, no tracker is created here.
        final PositionTracker item = findOrder(account, combo);
        if (null == item) {
            return;
        }
        final String fillId = fillInfo.getFillId();

        final OrderValues before;
        synchronized (item) {
            before = item.getSnapshot();
            // The single fill id is wrapped in an array for removeFills.
            item.removeFills(new String[]{fillId});
        }
        listeners.notifyOrder(item, before);
    }

    @Override
    public final void clear() {
        // Price wiring is dropped, then every account's trackers; listeners are not notified here.
        refresher.unsubscribeAll();
        ordersByKey.clear();
    }

    public final void setClientId(final String clientId) {
        this.clientId = clientId;

        // Every tracker gets the new target currency and one notification, e.g. one account with
        // two contracts gives two notifications.
        for (final ConcurrentMap<GLContract, PositionTracker> orders : ordersByKey.values()) {
            for (final PositionTracker fm : orders.values()) {
                final OrderValues prev = fm.getSnapshot();
                fm.setTargetCurrency(this.clientId);
                listeners.notifyOrder(fm, prev);
            }
        }
    }

    /**
     * Any exception from the contract source, including a failed cast, is logged and turned into
     * null.
     */
    public final ComboInstrument lookupContract(final GLContract contract) {
        try {
            return (ComboInstrument) contractSource.getContract(contract);
        } catch (final Exception e) {
            log.error("Failed to get contract '" + contract + "': " + e.getMessage(), e);
        }
        return null;
    }

    private PositionTracker findOrder(final String account, final Contract ticker) {
        // Both are checked first because ConcurrentHashMap.get throws on a null key.
        if (null == account || null == ticker) {
            return null;
        }
        final ConcurrentMap<GLContract, PositionTracker> orders = ordersByKey.get(account);
        if (null == orders) {
            return null;
        }

        // Lookup uses the same getGlContract() key that onFill stores under.
        return orders.get(ticker.getGlContract());
    }

    @Override
    public final void addListener(final PositionListener listener) {
        // notifyOrder synchronizes on this same list, so live notifications wait until the replay
        // to the new listener is finished.
        synchronized (listeners) {
            listeners.addListener(listener);
            this.replayTo(listener);
        }
    }

    /**
     * Sends each tracker's contract, account and target currency with both snapshots null,
     * announcing the tracker without values.
     */
    final void replayTo(final PositionListener l) {

        for (final ConcurrentMap<GLContract, PositionTracker> orders : ordersByKey.values()) {
            for (final PositionTracker fm : orders.values()) {
                listeners.notifyListener(l, fm.getContract(), fm.getAccount(), fm.getTargetCurrency(), null, null);
            }
        }
    }

}
