/*
 * Holds the sole EnumLookup built over TriggerPriceType, created when the class loads and reached
 * only through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerPriceType;

public final class PriceModeDomain extends EnumLookup {

    private static final PriceModeDomain INSTANCE = new PriceModeDomain();

    private PriceModeDomain() {
        super(TriggerPriceType.class);
    }

    public static PriceModeDomain getInstance() {
        return INSTANCE;
    }
}
