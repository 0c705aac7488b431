package app.ui;

import ca.odell.glazedlists.EventList;

/**
 * Orders and fills taken from the global context. getTitle always returns null and clearEvents holds
 * nothing to release.
 */
final class OrderBookEventSource implements OrderDataSource {
    OrderBookEventSource(FilterContext context) {
    }

    /*
    (non-Javadoc)
     * @see app.ui.OrderDataSource#getEvents()
     */
    @Override
    public final EventList getEvents() {
		// Each call walks the context again, so the lists returned follow the current order book
		// subscription.
		TradeContext context = ContextHolder.getContext();
		return context.getOrderEvents();
	}

	/*
    (non-Javadoc)
     * @see app.ui.OrderDataSource#getFills()
     */
    @Override
    public final EventList getFills() {
		TradeContext context = ContextHolder.getContext();
		return context.getFillEvents();
	}

	/*
    (non-Javadoc)
     * @see app.ui.OrderDataSource#getTitle()
     */
    @Override
    public final String getTitle() {
		return null;
	}

    @Override
    public final void clearEvents() {
    }
}
