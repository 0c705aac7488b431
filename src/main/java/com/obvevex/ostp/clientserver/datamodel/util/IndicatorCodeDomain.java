/*
 * Holds the sole EnumLookup built over OrderType, created when the class loads and reached only
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.OrderType;

public final class IndicatorCodeDomain extends EnumLookup {

    private static final IndicatorCodeDomain INSTANCE = new IndicatorCodeDomain();

    private IndicatorCodeDomain() {
        super(OrderType.class);
    }

    public static IndicatorCodeDomain getInstance() {
        return INSTANCE;
    }
}
