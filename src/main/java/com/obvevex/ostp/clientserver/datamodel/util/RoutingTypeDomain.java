/*
 * Holds the sole EnumLookup built over ReplyType, created when the class loads and reached only
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.ReplyType;

public final class RoutingTypeDomain extends EnumLookup {

    private static final RoutingTypeDomain INSTANCE = new RoutingTypeDomain();

    private RoutingTypeDomain() {
        super(ReplyType.class);
    }

    public static RoutingTypeDomain getInstance() {
        return INSTANCE;
    }
}
