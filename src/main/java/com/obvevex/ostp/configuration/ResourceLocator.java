package com.obvevex.ostp.configuration;

import app.ui.ExchangeResolver;
import app.ui.ValueVisitor;
import app.ui.Visitable;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.syvaren.dictionary.util.ExchangeLicsym;

import java.util.List;

/**
 * An order amendment for its exchange: the value to send (account text or allocation), the order,
 * its fills and the session it goes to.
 */
public final class ResourceLocator implements ExchangeResolver {

    private ExchangeLicsym exchangeLicsym;
    private Visitable messageFactory;
    private OrderInfo orderInfo;
    private List fills;
    private String sessionId;

    /**
     * An order amendment: the exchange is read from the order's contract, which must be set.
     */
    public ResourceLocator(final Visitable messageFactory, final OrderInfo orderInfo, final List fills, final String sessionId) {
        app.ui.AppUtils.requireNonNull(messageFactory);
        app.ui.AppUtils.requireNonNull(orderInfo);
        // Throws if the order has no contract. The exchange is read once, here, and is not re-read
        // if the contract changes later.
        this.exchangeLicsym = orderInfo.glContract.getExchangeLicsym();
        this.messageFactory = messageFactory;
        this.orderInfo = orderInfo;
        // fills and sessionId are not checked and may be null. They are stored as given.
        this.fills = fills;
        this.sessionId = sessionId;
    }

    @Override
    public ExchangeLicsym getExchangeLicsym() {
        return exchangeLicsym;
    }

    /** @return the value whose visit builds the message */
    public Visitable getMessageFactory() {
        return messageFactory;
    }

    /** @return the amended order */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /** @return the order's fills */
    public List getFills() {
        return fills;
    }

    /** @return the session the message goes to */
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public Object resolve(final ValueVisitor visitor) {
        // Hands this locator to the visitor and returns whatever the visitor gives back.
        return visitor.visit(this);
    }
}
