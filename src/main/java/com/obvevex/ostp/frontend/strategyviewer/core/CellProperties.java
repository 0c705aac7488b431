package com.obvevex.ostp.frontend.strategyviewer.core;

public final class CellProperties
{
    /**
     * Defaults to false, so a cell is read-only until made editable.
     */
    private boolean editable;
    /**
     * Sole constructor.
     */
    public CellProperties()
    {
        super();
    }
    /**
     * Returns whether the corresponding cell is editable or not.
     * @return boolean
     */
    public final boolean isEditable()
    {
        return editable;
    }
    /**
     * Sets if the cell should be editable.
     * @param value boolean
     */
    public final void setEditable(final boolean value)
    {
        editable = value;
    }
}
