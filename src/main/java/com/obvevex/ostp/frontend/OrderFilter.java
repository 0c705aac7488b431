package com.obvevex.ostp.frontend;

import app.ui.OrderNode;

/**
 * Orders are checked in two steps: accepts decides whether this filter applies at all, and allows
 * decides only for orders it accepts.
 */
public interface OrderFilter {

/**
     * Test to see if this Filter is concerned about this Order
     */
    boolean accepts(OrderNode order);

    /**
     * Filter this Order
     *
     * @return if true, this Order is allowed.
     */
    boolean allows(OrderNode order);

}
