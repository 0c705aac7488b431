/*
 * Holds one shared EnumLookup built over TradeType2, returned by getInstance. The public
 * constructor can still create others.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class TradeTypeField
    extends EnumLookup
{
    private static final TradeTypeField instance = new TradeTypeField();
    
    public TradeTypeField()
    {
        super(TradeType2.class);
    }

    public static TradeTypeField getInstance()
    {
        return instance;
    }
}
