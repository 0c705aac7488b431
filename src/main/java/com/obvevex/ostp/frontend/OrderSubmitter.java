/*
 * Order entry and lookup operations. It finds a ClearingExchange by client id or order id, and
 * places an order, or a child order under a parent view, with side, price, quantity and contract
 * data.
 */
package com.obvevex.ostp.frontend;

import app.ui.ClearingExchange;
import app.ui.Contract;
import app.ui.OrderView;

import com.obvevex.ostp.clientserver.order.BuySell;

public interface OrderSubmitter {
    ClearingExchange getOrderByClientId(String clientId);

    ClearingExchange getOrderByOrderId(String clientOrderId);

    void placeOrder(boolean isRate2, BuySell buySell, Double price, int quantity, Contract parentData,
            ClearingExchange orderGroup);

    void placeChildOrder(OrderView parentOrderHolder, boolean isRate2, BuySell buySell, Double price, int quantity,
            Contract parentData, ClearingExchange orderGroup);

}
