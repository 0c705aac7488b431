/*
 * Caches summarised order values under keys of decreasing precision and answers lookups against
 * them. Fills enter through onFill and onFillIds and go to an internal FillTracker; its updates
 * reach OrderCacheListener, which stores them under up to six keys, records the contract under the
 * exact key, and dispatches to this class's own listeners. Lookups join their arguments with
 * buildKey and read the SummaryAccumulator for that key. removeOrder switches the session id,
 * emptying summaries and pushing the id into the tracker.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.SecurityType;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class OrderCache2 implements OrderFactoryService, OrderSink {

	/**
	 * Receives updates forwarded by OrderCacheListener after they are cached; separate from the
	 * FillTracker's own list.
	 */
	final ListenerList listeners = new ListenerList();

	private final FillTracker fillTracker;

	/**
	 * Joined key string to accumulator; one update touches six keys.
	 */
	private final ConcurrentMap<String, SummaryAccumulator> valueCache = new ConcurrentHashMap<>();

	/**
	 * Exact six-part key to contract, read by createStrategyOrder.
	 */
	final ConcurrentMap<String, Contract> contractByKey = new ConcurrentHashMap<>();

	final KeyStrategy fullKeyStrategy = new LimitOrderFactory();

	final KeyStrategy shortKeyStrategy = new SimpleOrderFactory();

	final KeyStrategy baseKeyStrategy = new FullOrderFactory();

	/**
	 * Session id; volatile so readers on other threads see removeOrder's latest write.
	 */
	volatile String account;

	public OrderCache2(final StaticDataService contractSource, final CurrencyConverter clientsSettings) {
		super();

		AppUtils.requireNonNull(contractSource);
		// listens to fills
		this.fillTracker = new FillTracker(contractSource, clientsSettings);
		fillTracker.addListener(new OrderCacheListener(this));
	}

	OrderValues store(final OrderValues previous, final OrderValues updated, final String key,
			final KeyStrategy strategy) {

		// get, putIfAbsent, then get again: if two threads race, both use the accumulator that won
		// putIfAbsent.
		SummaryAccumulator sum = valueCache.get(key);
		if (null == sum) {
			valueCache.putIfAbsent(key, new SummaryAccumulator(strategy));
			sum = valueCache.get(key);
		}
		sum.accumulate(previous, updated);
		return sum.getSummary();
	}

    @Override
    public final OrderValues findOrder(final String key) {

        return lookup(key);
    }

    @Override
    public final OrderValues findOrderInAccount(final String account, final String orderId) {
        return lookup(account,orderId);
    }

    @Override
    public final OrderValues findOrderInAccountBySide(final String account, final String orderId, final String side) {

        return lookup(account,orderId,side);
    }

    @Override
	public final OrderValues findOrderForSymbol(final String symbol, final String isin, final String localCode,
			final String description) {
		return lookup(symbol, isin, localCode, description);
	}

	@Override
	public final OrderValues findOrderAtPrice(final String symbol, final String isin, final String localCode,
			final String description, final double pcPrice) {

		return lookup(symbol, isin, localCode, description, pcPrice);

	}
	
	@Override
	public final OrderValues findLegOrderAtPrice(final String symbol, final String isin, final String localCode,
			final String description, final double pcPrice, final SecurityType secType ) {
		// secType must not be null; its symbol becomes the sixth key part.
		return lookup(symbol, isin, localCode, description, pcPrice, secType.getSymbol());
	}

	/**
	 * A key never stored yields null rather than an empty summary.
	 */
	private OrderValues lookup(final Object... params) {
		final String key = buildKey(params);
		final SummaryAccumulator summary = valueCache.get(key);
		if (null != summary) {
			return summary.getSummary();
		}
		return null;

	}

	@Override
	public final void removeOrder(final String sessionId) {
		AppUtils.requireNonNull(sessionId);

		// Repeating the current session id changes nothing; only a new id empties the summaries.
		if (sessionId.equals(this.account)) {
			return;
		}
		this.account = sessionId;

		// clear cache
		valueCache.clear();

		// Done after the cache is emptied, so the notifications this triggers reach the emptied
		// cache.
		fillTracker.setClientId(this.account);
	}

	/**
	 * Passes the fill to the attached fill tracker.
	 */
	@Override
	public final void onFill(String account, OrderInfo order, LegInfo legInfo, FillInfo fill, int volume, double price) {
		fillTracker.onFill(account, order, legInfo, fill, volume, price);
	}

	/**
	 * Passes the fill to the attached fill tracker.
	 */
	@Override
	public final void onFillIds(String account, OrderInfo order, LegInfo legInfo, FillInfo fill) {
		fillTracker.onFillIds(account, order, legInfo, fill);
	}

	@Override
	public final void clear() {
		// Unlike removeOrder, this also drops contracts and trackers and tells this class's own
		// listeners to reset.
		valueCache.clear();
		contractByKey.clear();
		fillTracker.clear();

		listeners.flush();
	}

	@Override
    public final OrderView createStrategyOrder(final String symbol, final String isin, final String localCode,
			final String description, final double factor, final SecurityType sType) {
		// Six parts in the order of OrderCacheListener's exact key, with factor where that key has
		// the price factor and sType's symbol where it has the maturity suffix.
		final String key = buildKey(symbol, isin, localCode, description, factor, sType.getSymbol());
		final Contract fut = contractByKey.get(key);
		// A key with no stored contract gives a null contract, for which getOrder returns null.
		return fillTracker.getOrder(symbol, fut);

	}

	static String buildKey(final Object... params) {
        // A single argument is its own string, e.g. "ABC"; more are joined, so ("ABC", "X1", 2.5)
        // gives ABC#?#X1#?#2.5. A lone null throws; nulls among several become the text null.
        return params.length == 1 ? params[0].toString() : getKeyManyParams(params);
	}

    private static String getKeyManyParams(final Object... params) {
        final StringBuilder key = new StringBuilder();
        final String string = "#?#";
        for (int i = 0; i < params.length; i++) {
            if (i != 0) {
                key.append(string);
            }
            key.append(params[i]);
        }
        return key.toString();
    }

	@Override
	public final void addListener(final PositionListener listener) {
		listeners.addListener(listener);
		// The replay goes straight to the new listener, one event per tracker the FillTracker
		// already holds.
		fillTracker.replayTo(listener);
	}

	@Override
	public final ComboInstrument getContractPrices(String isin, GLContract gLContract) {
		// isin is unused; the lookup goes by GLContract alone and gives null on failure.
		return fillTracker.lookupContract(gLContract);
	}

}
