/*
 * Singleton EnumLookup over TradingMode. Both formatNonZero and lookupName return null for code 0
 * and otherwise defer to the inherited lookup.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.types.TradingMode;

public final class BasisCodeDomain extends EnumLookup {

    private static final BasisCodeDomain INSTANCE = new BasisCodeDomain();

    private BasisCodeDomain() {
        super(TradingMode.class);
    }

    public static BasisCodeDomain getInstance() {
        return INSTANCE;
    }

    public final String formatNonZero(final Integer oc) {

        // Calls super.lookupName, not the override, because the override routes back here and
        // would recurse without end.
        return (Values.equalsNullSafe(oc,0)) ? null : super.lookupName(oc);
    }

    @Override
    public final String lookupName(final Object oc) {

        // A non-Integer argument fails this cast.
        return formatNonZero((Integer) oc);
    }

}
