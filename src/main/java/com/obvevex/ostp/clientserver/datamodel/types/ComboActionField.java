/*
 * Holds one shared EnumLookup built over ComboAction, returned by getInstance. The public
 * constructor can still create others.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class ComboActionField
    extends EnumLookup
{
    private static final ComboActionField instance = new ComboActionField();
    
    public ComboActionField()
    {
        super(ComboAction.class);
    }

    public static ComboActionField getInstance()
    {
        return instance;
    }
}
