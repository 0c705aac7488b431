/*
 * Enumerates spread strategies with integer codes and display names. Default holds -1 and the
 * others 1 to 3; SpreadStrategyDomain returns null for code 0, which none of these use.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum SpreadStrategy implements EnumValue {

    Default(-1, "Default"),
    Balanced(1, "Balanced"),
    UnBalanced(2, "UnBalanced"),
    Legged(3, "Legged");

    private final Integer value;
    private final String description;

    SpreadStrategy(Integer v, String d) {
        value = v;
        description = d;
    }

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
