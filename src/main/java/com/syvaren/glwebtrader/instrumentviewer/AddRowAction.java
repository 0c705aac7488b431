/*
 * Inserts a row with a null label into the owning tab's instrument table, placing it just after
 * the last entry of the table's selected-row array, or passing position -1 when nothing is
 * selected.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddRowAction implements ActionListener {
    private CustomInstrumentViewerTab owner;

    AddRowAction(CustomInstrumentViewerTab tab )
    {
        owner = tab;
    }

    public final void actionPerformed( ActionEvent e )
    {
        int[] selectedRows = this.owner.tableModel.getTable().getSelectedRows();
        if ( selectedRows.length > 0 )
        {
            // Only the last selected index counts, so a selection of rows 2 and 5 inserts at 6.
            this.owner.tableModel.insertLabelLater(selectedRows[(selectedRows.length - 1)] + 1, null);
        }
        else
        {
            InstrumentViewerPanel panel = this.owner.tableModel;
            String label = null;
            InstrumentViewerPanel unused = (panel);
            panel.insertLabelLater(-1, label);
        }

    }
}
