package com.syvaren.glwebtrader.instrumentviewer;

import ca.odell.glazedlists.gui.WritableTableFormat;

/**
 * A WritableTableFormat which also exposes values as String.
 */
public interface ValuedTableFormat extends WritableTableFormat
{
    /**
     * Returns the column as text, or null where no text form exists.
     */
    public String getValueAt(Object baseObject, int column);
}
