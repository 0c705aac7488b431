/*
 * Builds an EnumLookup over the ClientCategory constants and shares one eagerly created instance
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class ClientCategoryType extends EnumLookup {
    private static final ClientCategoryType instance = new ClientCategoryType();
    public ClientCategoryType() {
        super(ClientCategory.class);
    }

    public static ClientCategoryType getInstance() {
        return instance;
    }
}
