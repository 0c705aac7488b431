/*
 * Enumerates order validity choices, each an integer code with display text; DEFAULT holds -1 and
 * the timed and day-based periods hold 1 to 6 in the listed order.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum ValidityPeriod implements EnumValue {
    DEFAULT(-1, "---"),
    MINUTES_60(1, "60 minutes"),
    MINUTES_180(2, "180 minutes"),
    UNTIL_END_TRADING_DAY(3, "Until end of trading day"),
    UNTIL_NEXT_TRADING_DAY(4, "Until end of next trading day"),
    UNTIL_SECOND_TRADING_DAY(5, "Until end of second trading day"),
    UNTIL_THIRD_TRADING_DAY(6, "Until end of third trading day"),
    /**
     * The lone semicolon ends the constant list after the trailing comma, so new constants can be
     * added above it.
     */
    ;

    private Integer value;
    private String description;

    ValidityPeriod(Integer v, String desc) {
        value = v;
        description = desc;
    }

    /**
     * Same code as getValue, typed as Integer.
     */
    public final Integer getIntegerValue() {
        return value;
    }

    @Override
    public final String toString() {
        return description;
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
