/*
 * Immutable pairing of a contract with an optional ClearingExchange handler.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;
import app.ui.ClearingExchange;
import app.ui.Contract;

public final class OrderRef {
    
    private final Contract order;
    private final ClearingExchange handler;

    /**
     * The contract is required to be non-null here, while the handler may be null.
     */
    private OrderRef(Contract order, ClearingExchange handler) {
        AppUtils.requireNonNull(order);
        this.order = order;
        this.handler = handler;
    }

    /**
     * A null contract gives a null result instead of an exception, so callers must check for null.
     */
    public static OrderRef create(Contract order, ClearingExchange handler) {
        if (order == null) {
            return null;
        }
        return new OrderRef(order, handler);
    }
    
    public final Contract getOrder() {
        return order;
    }

    public final ClearingExchange getHandler() {
        return handler;
    }
    
}
