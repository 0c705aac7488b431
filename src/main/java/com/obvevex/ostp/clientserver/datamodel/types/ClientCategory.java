/*
 * Lists client categories as EnumValue constants, each with an integer code and display text;
 * toString shows the text, getValue the boxed code, and DEFAULT uses -1.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum ClientCategory implements EnumValue {

    DEFAULT(-1, "Default"),
    MARKET_MAKER(1, "Market Maker"),
    ELLIGIBLE_COUNTERPART(2, "Eligible counterpart"),
    INVESTMENT_FIRMS(3, "Investment Firms"),
    RETAIL(4, "Retail");
    private final String description;
    private final Integer value;

    /**
     * Runs during enum initialisation, so a null code or blank text would make the enum fail to
     * load.
     */
    ClientCategory(final Integer value, final String description) {
        AppUtils.requireNonNull(value);
        AppUtils.requireVisibleText(description);
        this.value = value;
        this.description = description;
    }

    @Override
    public final String toString() {
        return description;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
