/*
 * Ties AutoCreationFlag to the EnumLookup base through one shared instance from getInstance. The
 * public constructor can still make further instances.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class AutoCreationFlagField
    extends EnumLookup
{
    private static final AutoCreationFlagField instance = new AutoCreationFlagField();
    
    public AutoCreationFlagField()
    {
        super(AutoCreationFlag.class);
    }

    public static AutoCreationFlagField getInstance()
    {
        return instance;
    }
}
