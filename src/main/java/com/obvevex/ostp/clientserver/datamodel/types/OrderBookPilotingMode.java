/*
 * Lists order book piloting modes, each with a general description and an order-book description.
 * All texts except NO_PILOT's order-book description are loaded from MessagesDatabase when the
 * enum initialises.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

public enum OrderBookPilotingMode {

    /**
     * The texts are read once at class load, so a later change in MessagesDatabase is not
     * reflected here.
     */
    PILOTING(MessagesDatabase.MSG_1000640.getText(),
            MessagesDatabase.MSG_1000643.getText()),
    PILOTED(MessagesDatabase.MSG_1000641.getText(),
            MessagesDatabase.MSG_1000644.getText()),
    /**
     * An empty order-book description is allowed, because the constructor checks only the first
     * text.
     */
    NO_PILOT(MessagesDatabase.MSG_1000642.getText(),
            "");
    private final String description;
    private final String orderBookDescription;

    OrderBookPilotingMode(final String description, final String orderBookDescription) {
        AppUtils.requireVisibleText(description);
        this.description = description;
        this.orderBookDescription = orderBookDescription;
    }

    public final String getDescription() {
        return description;
    }

    public final String getOrderBookDescription() {
        return orderBookDescription;
    }

    @Override
    public final String toString() {
        return description;
    }
}
