/*
 * Repaints the whole table on each scroll bar adjustment, so that merged cells, which are trimmed
 * to the visible rows, are redrawn for the new scroll position.
 */
package com.obvevex.ostp.swing.table.multicell;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class AdjustmentRepaintListener implements AdjustmentListener
{
    private MultiSpanCellTable table;

    AdjustmentRepaintListener(MultiSpanCellTable table)
    {
        this.table = table;
    }

    @Override
    public final void adjustmentValueChanged (AdjustmentEvent e)
    {
        table.repaint();
    }
}
