/*
 * Enumerates two calculation bases, each keyed by a single character and described by text fetched
 * from MessagesDatabase.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * Basis of a calculation: duration or price factor.
 *
 */
public enum CalculationBasis implements EnumValue {

    Duration('D', MessagesDatabase.MSG_1000101),
    PriceFactor('P', MessagesDatabase.MSG_1000102);

    private final char value;
    private final String description;

    /**
     * The message text is read once here, as each constant is built, and kept in description.
     */
    CalculationBasis(char v, MessagesDatabaseEntry d) {
        value = v;
        description = d.getMessage();
    }

    /**
     * Returns the same character as getValue, typed as Character; for example PriceFactor yields
     * 'P'.
     */
    public final Character getCharValue() {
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
