/*
 * Singleton EnumLookup over SpreadStrategy. It returns null for code 0, which no SpreadStrategy
 * constant uses, and hands other codes to the inherited lookup.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.types.SpreadStrategy;

public final class SpreadStrategyDomain extends EnumLookup {

    private static final SpreadStrategyDomain INSTANCE = new SpreadStrategyDomain();

    private SpreadStrategyDomain() {
        super(SpreadStrategy.class);
    }

    public static SpreadStrategyDomain getInstance() {
        return INSTANCE;
    }

    public final String formatNonZero(final Integer oc) {

        // Must call super.lookupName, because the override below routes back here and calling it
        // would recurse until the stack overflows.
        return (Values.equalsNullSafe(oc,0)) ? null : super.lookupName(oc);
    }

    @Override
    public final String lookupName(final Object oc) {
        // A non-Integer argument fails this cast.
        return formatNonZero((Integer)oc);
    }
}
