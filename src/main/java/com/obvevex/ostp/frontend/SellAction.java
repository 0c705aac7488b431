/*
 * Fixes the side to BuySell.BS_SELL, so the inherited OrderAction binds F9 and prices from the
 * bid; the two-argument constructor passes a null Countable, making the order count 0.
 */
package com.obvevex.ostp.frontend;

import app.ui.Countable;
import app.ui.DataSource2;
import app.ui.ContractSourceHolder;

import com.obvevex.ostp.clientserver.order.BuySell;

/**
 * Order action for the sell side.
 */
public final class SellAction extends OrderAction {

    public SellAction(ContractSourceHolder view, DataSource2 dataSource) {
        this(view, dataSource, null);
    }

    public SellAction(ContractSourceHolder view, DataSource2 dataSource, Countable countable) {
        super(view, dataSource, BuySell.BS_SELL, countable);
    }
}
