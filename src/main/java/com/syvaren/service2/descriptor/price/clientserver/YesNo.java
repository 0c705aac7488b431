package com.syvaren.service2.descriptor.price.clientserver;

import app.ui.EnumValue;

/**
 * Yes/no flag of the price feed, as carried in integer indicator fields such as the fast market
 * indicator of {@link PushMarketData}: 0 is no (also the value of an unset field), 1 is yes.
 */
public enum YesNo implements EnumValue {
    NO(0),
    YES(1);

    /**
     * getValue returns this Integer, the same type decode passes to lookupEnum.
     */
    private final Integer value;

    private YesNo(final int value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
