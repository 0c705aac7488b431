/*
 * Holds the sole EnumLookup over CalculationBasis, whose values are the Character codes 'D' and
 * 'P'; the private constructor leaves getInstance as the only access.
 */
package com.obvevex.ostp.clientserver.datamodel.util;

import app.ui.EnumLookup;

import com.obvevex.ostp.clientserver.datamodel.types.CalculationBasis;

public final class CalculationBasisDomain extends EnumLookup {

    private static final CalculationBasisDomain INSTANCE = new CalculationBasisDomain();

    private CalculationBasisDomain() {
        super(CalculationBasis.class);
    }

    public static CalculationBasisDomain getInstance() {
        return INSTANCE;
    }
}
