/*
 * Holds one shared EnumLookup built over CustomerType, returned by getInstance. The public
 * constructor can still create others.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class CustomerTypeField
    extends EnumLookup
{
    private static final CustomerTypeField instance = new CustomerTypeField();
    
    public CustomerTypeField()
    {
        super(CustomerType.class);
    }

    public static CustomerTypeField getInstance()
    {
        return instance;
    }
}
