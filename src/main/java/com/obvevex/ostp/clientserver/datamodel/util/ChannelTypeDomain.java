/*
 * Holds the sole EnumLookup built over OrderKind; the private constructor leaves getInstance as
 * the only way to reach it.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;

public final class ChannelTypeDomain extends EnumLookup {

    private static final ChannelTypeDomain INSTANCE = new ChannelTypeDomain();

    private ChannelTypeDomain() {
        super(OrderKind.class);
    }

    public static ChannelTypeDomain getInstance() {
        return INSTANCE;
    }

}
