/*
 * Builds an EnumLookup over the ComboWeighting constants and shares one eagerly created instance
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class ComboWeightingType extends EnumLookup {
    private static final ComboWeightingType instance = new ComboWeightingType();
    public ComboWeightingType() {
        super(ComboWeighting.class);
    }

    public static ComboWeightingType getInstance() {
        return instance;
    }
}
