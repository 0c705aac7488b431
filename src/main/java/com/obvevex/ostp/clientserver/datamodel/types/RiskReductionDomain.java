/*
 * Holds the sole EnumLookup over RiskReduction, since the constructor is private, and converts a
 * boolean flag to a constant.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class RiskReductionDomain extends EnumLookup {

    private static final RiskReductionDomain INSTANCE = new RiskReductionDomain();

    private RiskReductionDomain() {
        super(RiskReduction.class);
    }

    public static RiskReductionDomain getInstance() {
        return INSTANCE;
    }

    /**
     * true gives REDUCE_RISK, false gives REDUCE_NOT_RISK.
     */
    public static RiskReduction fromBoolean(final boolean b) {
        return b ? RiskReduction.REDUCE_RISK : RiskReduction.REDUCE_NOT_RISK;
    }
}
