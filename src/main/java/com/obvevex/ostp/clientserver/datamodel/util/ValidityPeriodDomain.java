/*
 * Holds the sole EnumLookup built over ValidityPeriod, whose codes run from -1 to 6; getInstance
 * is the only access.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.ValidityPeriod;

public final class ValidityPeriodDomain extends EnumLookup {

    private static final ValidityPeriodDomain INSTANCE = new ValidityPeriodDomain();

    private ValidityPeriodDomain() {
        super(ValidityPeriod.class);
    }

    public static ValidityPeriodDomain getInstance() {
        return INSTANCE;
    }
}
