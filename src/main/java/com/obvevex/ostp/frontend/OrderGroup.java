/*
 * Set of orders sharing one price level, with a lazily cached sum of their remaining quantities
 * that addOrder clears.
 */
package com.obvevex.ostp.frontend;

import app.ui.OrderNode;

import java.util.HashSet;
import java.util.Set;

public final class OrderGroup {
    private final Set<OrderNode> orders;
    private volatile Integer cachedRemainQty;

    /**
     * The price argument is not stored, and the group starts empty.
     */
    public OrderGroup(double key) {
        super();
        orders = new HashSet<OrderNode>();
    }

    /**
     * Returns the live backing set; changes made through it do not clear the cached total.
     */
    public final Set<OrderNode> getOrders() {
        return orders;
    }

    /**
     * Sums remainQty over the orders on first use after a change and reuses that sum afterwards.
     * Orders with 3 and 4 give 7 until the next addOrder.
     */
    public final int getRemainingQty() {
        if (cachedRemainQty == null) {
            int totalRemaining = 0;
            if (orders != null) {
                for (OrderNode order: orders) {
                    totalRemaining += order.getOrderInfo().remainQty;
                }
            }
            cachedRemainQty = Integer.valueOf(totalRemaining);
        }
        return cachedRemainQty.intValue();
    }

    /**
     * The cache is cleared before the add, and an order already in the set is counted once.
     */
    public final void addOrder(OrderNode order) {
        cachedRemainQty = null;
        orders.add(order);
    }
}
