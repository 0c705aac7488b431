/*
 * Holds the sole EnumLookup built over OpenTsStrategy; the private constructor leaves getInstance
 * as the only way to obtain it.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.OpenTsStrategy;

public final class HandlingCodeDomain extends EnumLookup {

    private static final HandlingCodeDomain INSTANCE = new HandlingCodeDomain();

    private HandlingCodeDomain() {
        super(OpenTsStrategy.class);
    }

    public static HandlingCodeDomain getInstance() {
        return INSTANCE;
    }
}
