/*
 * Subscribes the given feed's permitted exchanges during construction, once permissions are set.
 */
package app.ui;

public final class TraderStatusSubscriber extends ExchangeStatusSubscriber
{
    public TraderStatusSubscriber(ExchangePriceFeed statusFeed, LimitFilter permissions)
    {
        super(permissions);
        this.subscribeExchanges(statusFeed);
    }
}
