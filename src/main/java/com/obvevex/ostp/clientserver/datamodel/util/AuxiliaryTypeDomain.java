/*
 * Holds the sole EnumLookup instance built over ExecutionAggression; the private constructor
 * leaves getInstance as the only way to obtain it.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.ExecutionAggression;

public final class AuxiliaryTypeDomain extends EnumLookup {

    private static final AuxiliaryTypeDomain INSTANCE = new AuxiliaryTypeDomain();

    private AuxiliaryTypeDomain() {
        super(ExecutionAggression.class);
    }

    public static AuxiliaryTypeDomain getInstance() {
        return INSTANCE;
    }
}
