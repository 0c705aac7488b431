package app.ui;

import ca.odell.glazedlists.EventList;

/**
 * Orders and fills taken from the global context. getLabel always returns null and dispose holds
 * nothing to release.
 */
final class OrderBookEventSource implements OrderDataSource {
    /*
    (non-Javadoc)
     * @see app.ui.OrderDataSource#getOrderData()
     */
    @Override
    public final EventList getOrderData() {
		// Each call walks the context again, so the lists returned follow the current order book
		// subscription.
		Context context = ContextHolder.getContext();
		OrderId obtd = context.getOrderBookData();
		Channel channel = obtd.getChannel();
		OrderBookSubscription obs = channel.getSubscription();
		return obs.getOrders();
	}

	/*
    (non-Javadoc)
     * @see app.ui.OrderDataSource#getFillData()
     */
    @Override
    public final EventList getFillData() {
		Context context = ContextHolder.getContext();
		return context.getFills();
	}

	/*
    (non-Javadoc)
     * @see app.ui.OrderDataSource#getLabel()
     */
    @Override
    public final String getLabel() {
		return null;
	}

    @Override
    public final void dispose() {
    }
}
