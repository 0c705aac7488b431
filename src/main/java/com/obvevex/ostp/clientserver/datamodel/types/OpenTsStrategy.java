/*
 * Lists OpenTS strategies, each pairing a key string with display text; getKey and getValue return
 * the key, toString the display text.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum OpenTsStrategy implements EnumValue {

    VWAP("opents.VWAP", "VWAP"),
    OCOStop("opents.OCOStop", "OCOStop"),
    OPENTSLinkedInstrument("opents.LinkedInstrument", "OPENTSLinkedInstrument");
    private final String value;
    private final String displayValue;

    /**
     * Both strings must be visible text, or enum initialisation fails.
     */
    OpenTsStrategy(final String value, final String displayValue) {
        AppUtils.requireVisibleText(value);
        AppUtils.requireVisibleText(displayValue);
        this.value = value;
        this.displayValue = displayValue;
    }

    public final String getKey() {
        return value;
    }

    @Override
    public final String toString() {
        return displayValue;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
