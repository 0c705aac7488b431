/*
 * Five serializable boolean flags for trade types: outrights, calendars, butterflies, condors and
 * carrys. Setter and reader names mix Selected and Allowed, but each pair reads and writes the
 * same field.
 */
package com.obvevex.ostp.clientserver.settings.tradetypefilterpanel;

import java.io.Serializable;

public class TradeTypeFilterSettings implements Serializable
{
    private static final long serialVersionUID = 4834426001726037557L;

    private boolean outrightsSelected;

    private boolean calendarsSelected;

    private boolean butterfliesSelected;

    private boolean condorsSelected;

    private boolean carrysSelected;

    /**
     * Reads outrightsSelected. It has no get or is prefix, so JavaBeans introspection does not
     * treat it as a property getter.
     */
    public boolean outrightsAllowed()
    {
       return this.outrightsSelected;
    }

    public void setOutrightsSelected(boolean outrightsSelected)
    {
        this.outrightsSelected = outrightsSelected;
    }

    public boolean calendarsAllowed()
    {
       return this.calendarsSelected;
    }

    /**
     * Writes calendarsSelected, which calendarsAllowed() reads.
     */
    public void setCalendarsAllowed(boolean calendarsSelected)
    {
        this.calendarsSelected = calendarsSelected;
    }
    
    public boolean butterfliesAllowed()
    {
        return this.butterfliesSelected;
    }

    public void setButterfliesSelected(boolean butterfliesSelected)
    {
        this.butterfliesSelected = butterfliesSelected;
    }
    
    public boolean condorsSelected()
    {
        return this.condorsSelected;
    }

    /**
     * Writes condorsSelected, which the condorsSelected() method reads.
     */
    public void setCondorsAllowed(boolean condorsSelected)
    {
        this.condorsSelected = condorsSelected;
    }
    
    public void setCarrysSelected(boolean carrysSelected)
    {
        this.carrysSelected = carrysSelected;
    }
    
    /**
     * Reads the field written by setCarrysSelected.
     */
    public boolean carrysAllowed()
    {
        return this.carrysSelected;
    }
}
