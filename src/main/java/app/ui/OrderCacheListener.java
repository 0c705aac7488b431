package app.ui;

/**
 * Turns fill tracker updates into cache entries under six keys, from exact to symbol only.
 */
final class OrderCacheListener implements PositionListener {
	private OrderCache2 owner;

	OrderCacheListener(OrderCache2 owner) {
		this.owner = owner;
	}

	@Override
    public final void onUpdate(final ContractAccount u) {

        // Only OrderUpdateEvent instances are expected; other update types throw here.
        final OrderUpdateEvent update = (OrderUpdateEvent) u;
        final OrderCache2 oc = owner;

        final String symbol = AbstractSleMapper.getSymbol(update);
        final String isin = AbstractSleMapper.getIsin(update);
        final String localCode = AbstractSleMapper.getLocalCode(update);
        final String suffix = AbstractSleMapper.getMaturityText(update);
        final String description = AbstractSleMapper.getDescription(update);
        // The description is normalised with the maturity text before it becomes a key part.
        final String description1 = ContractUtil.normaliseSettlementList(description, suffix);
        final double pcPrice = AbstractSleMapper.getFactor(update);

        final OrderValues previousValues = update.getPrevious();
        OrderValues orderValues = update.getValues();

        // Updates are ignored if no session has been set yet and the key differs from
        // null.
        if (oc.account == update.getKey() || (oc.account != null && oc.account.equals(update.getKey()))) {

            // drop the second values unless their symbol matches the current account
            if ((orderValues.getSymbol() == null && oc.account != null)
                    || (orderValues.getSymbol() != null && oc.account == null)
                    || !Values.equalsNullSafe(orderValues.getSymbol(), oc.account)) {
                orderValues = null;
            }

            // Every key level gets the same previous and current values, so coarser keys combine
            // updates from all finer matches.
            final String k3 = OrderCache2.buildKey(symbol, isin, localCode, description1, pcPrice, suffix);

            // exact key
            oc.store(previousValues, orderValues, k3, oc.baseKeyStrategy);

            // exact key minus suffix
            final String k2 = OrderCache2.buildKey(symbol, isin, localCode, description1, pcPrice);
            oc.store(previousValues, orderValues, k2, oc.fullKeyStrategy);

            // minus factor and suffix
            final String k1 = OrderCache2.buildKey(symbol, isin, localCode, description1);
            oc.store(previousValues, orderValues, k1, oc.fullKeyStrategy);

            // minus description, factor and suffix
            final String k = OrderCache2.buildKey(symbol, isin, localCode);
            oc.store(previousValues, orderValues, k, oc.fullKeyStrategy);

            // minus local code, description, factor and suffix
            final String kLess = OrderCache2.buildKey(symbol, isin);
            // The two shortest keys use the short strategy; the middle levels use the full
            // strategy and the exact key the base strategy.
            oc.store(previousValues, orderValues, kLess, oc.shortKeyStrategy);

            // symbol only
            final String kLeast = OrderCache2.buildKey(symbol);
            oc.store(previousValues, orderValues, kLeast, oc.shortKeyStrategy);

            final Contract fut = update.getContract();

            // remember the contract under the exact key
            oc.contractByKey.putIfAbsent(k3, fut);

            // forward the update to the registered listeners
            oc.listeners.dispatch(update);

        }
    }

	@Override
	public final void onReset() {
		// nothing
	}
}
