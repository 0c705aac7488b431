/*
 * Holds one shared EnumLookup over AccessType, created when the class loads; the constructor stays
 * public, so callers may also build separate instances.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class AccessTypeDomain extends EnumLookup {

    private static final AccessTypeDomain INSTANCE = new AccessTypeDomain();

    public AccessTypeDomain() {
        super(AccessType.class);
    }

    public static AccessTypeDomain getInstance() {
        return INSTANCE;
    }
}
