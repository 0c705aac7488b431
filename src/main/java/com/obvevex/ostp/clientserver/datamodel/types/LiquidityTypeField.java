/*
 * Holds one shared EnumLookup built over LiquidityType, returned by getInstance. The public
 * constructor can still create others.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class LiquidityTypeField
    extends EnumLookup
{
    private static final LiquidityTypeField instance = new LiquidityTypeField();
    
    public LiquidityTypeField()
    {
        super(LiquidityType.class);
    }

    public static LiquidityTypeField getInstance()
    {
        return instance;
    }
}
