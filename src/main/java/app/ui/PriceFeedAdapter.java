/*
 * Concrete PriceListener for the price feed: it inherits all forwarding and only turns a session
 * state into an ExchangeEntry for the exchange subscriber.
 */
package app.ui;

import com.obvevex.ostp.clientserver.price.SessionState;

public final class PriceFeedAdapter extends AbstractPriceAdapter {
    public PriceFeedAdapter(final PriceSubscriptionManager subscriptionManager, final ExchangeStatusSubscriber exchangeSubscriber) {
        super(subscriptionManager, exchangeSubscriber);
    }

    @Override
    protected final ExchangeEntryBase createRecord(final SessionState status) {
        return new ExchangeEntry(status);
    }
}
