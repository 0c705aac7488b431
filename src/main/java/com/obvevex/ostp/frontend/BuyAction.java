/*
 * Fixes the side to BuySell.BS_BUY, so the inherited OrderAction binds F5 and prices from the ask;
 * the two-argument constructor passes a null Countable, making the order count 0.
 */
package com.obvevex.ostp.frontend;

import app.ui.Countable;
import app.ui.DataSource2;
import app.ui.ContractSourceHolder;

import com.obvevex.ostp.clientserver.order.BuySell;

/**
 * Order action for the buy side.
 */
public final class BuyAction extends OrderAction {

    public BuyAction(ContractSourceHolder view, DataSource2 dataSource) {
        this(view, dataSource, null);
    }

    public BuyAction(ContractSourceHolder view, DataSource2 dataSource, Countable countable) {
        super(view, dataSource, BuySell.BS_BUY, countable);
    }
}
