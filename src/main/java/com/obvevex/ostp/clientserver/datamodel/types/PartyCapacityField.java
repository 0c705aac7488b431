/*
 * Holds one shared EnumLookup built over PartyCapacity, returned by getInstance. The public
 * constructor can still create others.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class PartyCapacityField
    extends EnumLookup
{
    private static final PartyCapacityField instance = new PartyCapacityField();
    
    public PartyCapacityField()
    {
        super(PartyCapacity.class);
    }

    public static PartyCapacityField getInstance()
    {
        return instance;
    }
}
