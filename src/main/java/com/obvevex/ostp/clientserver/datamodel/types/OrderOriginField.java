/*
 * Holds one shared EnumLookup built over OrderOrigin, returned by getInstance. The public
 * constructor can still create others.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class OrderOriginField
    extends EnumLookup
{
    private static final OrderOriginField instance = new OrderOriginField();
    
    public OrderOriginField()
    {
        super(OrderOrigin.class);
    }

    public static OrderOriginField getInstance()
    {
        return instance;
    }
}
