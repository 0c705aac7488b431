/*
 * Holds the sole EnumLookup built over OrderType2, created when the class loads and reached only
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.OrderType2;

public final class CodeCategoryDomain extends EnumLookup {

    private static final CodeCategoryDomain INSTANCE = new CodeCategoryDomain();

    private CodeCategoryDomain() {
        super(OrderType2.class);
    }

    public static CodeCategoryDomain getInstance() {
        return INSTANCE;
    }
}
