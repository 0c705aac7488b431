/*
 * Enumerates the two risk answers, each an integer code with display text;
 * RiskReductionDomain.fromBoolean maps a flag onto them.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.AppUtils;
import app.ui.EnumValue;

/**
 * Risk Reduction identifies whether or not an order reduces risk.
 *
 */
public enum RiskReduction implements EnumValue {

    REDUCE_RISK(1, "Reduces Risk"),
    REDUCE_NOT_RISK(2, "Does Not Reduce Risk");

    private final Integer value;
    private final String description;

    /**
     * Code and text are checked with AppUtils before being stored.
     */
    RiskReduction(Integer v, String d) {
        AppUtils.requireNonNull(v);
        AppUtils.requireVisibleText(d);
        value = v;
        description = d;
    }

    @Override
    public final String toString() {
        return description;
    }

    /**
     * Same code as getValue, typed as Integer: 1 or 2.
     */
    public final Integer getIntegerValue() {
        return value;
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
