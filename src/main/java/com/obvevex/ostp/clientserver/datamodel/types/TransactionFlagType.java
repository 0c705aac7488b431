/*
 * Builds an EnumLookup over the TransactionFlag constants and shares one eagerly created instance
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class TransactionFlagType extends EnumLookup {
    private static final TransactionFlagType instance = new TransactionFlagType();
    public TransactionFlagType() {
        super(TransactionFlag.class);
    }

    public static TransactionFlagType getInstance() {
        return instance;
    }
}
