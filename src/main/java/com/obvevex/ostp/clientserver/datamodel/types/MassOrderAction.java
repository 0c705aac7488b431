/*
 * Lists mass order actions as EnumValue constants with integer codes, DEFAULT being -1. getCode
 * and getValue return the same boxed code, and with no toString override the constant name is what
 * gets displayed.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum MassOrderAction implements EnumValue {

    DEFAULT(-1, "Default"),
    BASKET(1, "Basket"),
    BULK(2, "Bulk"),
    ACCEPT_RISK(3, "Accept Risk"),
    REACTIVATE(4, "Reactivate"),
    Trigger(5, "Trigger");
    private final Integer value;
    private final String description;

    MassOrderAction(final int value, final String description) {
        this.value = value;
        this.description = description;
    }

    public final Integer getCode() {
        return value;
    }

    @Override
    public final Object getValue() {
        // The boxed code is returned.
        return value;
    }
}
