/*
 * Receives order submissions (contract, side, quantity, price) and switches between active and
 * inactive.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.Contract;

import com.obvevex.ostp.clientserver.order.BuySell;

public interface OrderActionListener
{

    void submitOrder(Contract feed, BuySell side, int quantity, Double price);

    void setActive(boolean active);
}
