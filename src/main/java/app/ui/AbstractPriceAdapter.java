/*
 * Receives decoded price-feed events through the PriceListener callbacks and forwards each one to
 * a PriceSubscriptionManager. Batches of session states also reach an ExchangeStatusSubscriber, as
 * one record that the subclass builds. Every callback is final, so a subclass only decides how a
 * SessionState becomes an ExchangeEntryBase.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.ImpliedTrigger;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.DepthValidator;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;
import com.obvevex.ostp.clientserver.price.SessionState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPriceAdapter implements PriceListener {
    private final static Logger log = LoggerFactory.getLogger(AbstractPriceAdapter.class);

    private final PriceSubscriptionManager subscriptionManager;

    private final ExchangeStatusSubscriber exchangeSubscriber;

    public AbstractPriceAdapter(final PriceSubscriptionManager subscriptionManager, final ExchangeStatusSubscriber exchangeSubscriber) {
        this.subscriptionManager = subscriptionManager;
        this.exchangeSubscriber = exchangeSubscriber;
    }

    /**
     * Called once per publishBatch with the batch's first state; PriceFeedAdapter answers with an
     * ExchangeEntry.
     */
    protected abstract ExchangeEntryBase createRecord(SessionState status);

    @Override
    public final void publishRfq(final ImpliedTrigger rfq) {
        subscriptionManager.onImpliedTrigger(rfq);
    }

    @Override
    public final void publishPrice(final PriceSnapshot price) {
        subscriptionManager.pushMarket(price);
    }

    @Override
    public final void publishDepth(final GLContract glid, final BuySellBook update) {
        // The book is checked by DepthValidator before it reaches the manager.
        DepthValidator.validateDepth(glid, update);
        subscriptionManager.pushFixedDepth(glid, update);
    }

    @Override
    public final void publishBatch(final SessionState[] updates) {
        // updates must hold at least one entry: the whole array goes to the manager first, then
        // updates[0] is read.
        subscriptionManager.onUpdates(updates);
        // only the first entry is forwarded to the exchange subscriber
        exchangeSubscriber.dispatchExchangeUpdate(createRecord(updates[0]));
    }

    @Override
    public final void publishNotice(final OrderRow2 notice) {
        subscriptionManager.pushUpdate(notice);
    }

    /**
     * ConnectionValidator calls this on the first full connect after startup and after each
     * logical disconnect; it only asks the manager to reload.
     */
    public final void stop() {
        subscriptionManager.reload();
    }
}
