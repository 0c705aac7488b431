/*
 * Immutable holder of six values set once by the constructor: a MouseAction, an OrderType, a
 * Modality, an OrderValidity, a quantity and an iceberg size, each exposed through a getter only.
 */
package com.obvevex.ostp.clientserver.settings.ladder;

import app.ui.OrderType;
import app.ui.MouseAction;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;

public final class ActionPanelSettings 
{
    private final MouseAction mouseAction;
    private final OrderType koeOrderType;
    private final Modality modality;
    private final OrderValidity validity;
    private final int quantity;
    private final int icebergSize;
    
    /**
     * Arguments are stored as given with no null or range check, so a zero or negative quantity or
     * iceberg size is kept as is.
     */
    public ActionPanelSettings(MouseAction mouseAction, OrderType koeOrderType, Modality modality, OrderValidity validity, int quantity, int icebergSize)
    {
        this.mouseAction = mouseAction;
        this.koeOrderType = koeOrderType;
        this.modality = modality;
        this.validity = validity;
        this.quantity = quantity;
        this.icebergSize = icebergSize;
    }
    
    /**
     * Returns the quantity field; volume and quantity name the same value.
     */
    public final int getVolume()
    {
        return quantity;
    }
    
    public final MouseAction getMouseAction()
    {
        return mouseAction;
    }
    
    public final Modality getModality()
    {
        return modality;
    }
    
    public final OrderValidity getValidity()
    {
        return validity;
    } 
    
    public final OrderType getOrderType()
    {
        return koeOrderType;
    }
    
    public final int getIcebergSize()
    {
        return icebergSize;
    }
}
