/*
 * Enumerates the two access kinds, each pairing an integer code with display text. getValue hands
 * out the code and toString the text, and AccessTypeDomain passes this enum class to EnumLookup.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

/**
 * Access Type indicates whether or not the trader has direct electronic access.
 *
 */
public enum AccessType implements EnumValue {

    DIRECT(1, "The Trader has direct electronic access"),
    INDIRECT(2, "The Trader does not have direct electronic access");

    private final Integer value;
    private final String description;

    /**
     * Checks the code and the text with AppUtils before storing them, as each constant is built.
     */
    AccessType(Integer v, String d) {
        AppUtils.requireNonNull(v);
        AppUtils.requireVisibleText(d);

        value = v;
        description = d;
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
