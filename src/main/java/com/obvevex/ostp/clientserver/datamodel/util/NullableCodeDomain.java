/*
 * Singleton EnumLookup over StrategyType whose lookupName returns null for code 0 and passes any
 * other Integer code to the inherited lookup.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;
import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.types.StrategyType;

public final class NullableCodeDomain extends EnumLookup {

    private static final NullableCodeDomain INSTANCE = new NullableCodeDomain();

    private NullableCodeDomain() {
        super(StrategyType.class);
    }

    public static NullableCodeDomain getInstance() {
        return INSTANCE;
    }

    @Override
    public final String lookupName(Object oc) {

        // A non-Integer argument fails this cast. For example, 0 yields null, while 2 goes on to
        // the inherited lookup.
        final Integer c = (Integer) oc;
        return (Values.equalsNullSafe(c,0)) ? null : super.lookupName(c);
    }
}
