/*
 * Asks the user for a separator name and inserts a row carrying that name after the last entry of
 * the selected-row array, or at position -1 when no row is selected.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CreateSeparatorAction implements ActionListener {
    private CustomInstrumentViewerTab owner;

    CreateSeparatorAction(CustomInstrumentViewerTab tab )
    {
        owner = tab;
    }

    public final void actionPerformed(ActionEvent e)
    {
        String label = JOptionPane.showInputDialog(this.owner, "Enter name", "Create Separator", JOptionPane.PLAIN_MESSAGE);
        // Cancelling or closing the dialog yields null, which ends the action before the table is
        // read.
        if (label == null) return;

        int[] selectedRows = this.owner.tableModel.getTable().getSelectedRows();
        if ( selectedRows.length > 0 ) 
        {    
            // With rows 1 and 4 selected the separator goes in at 5.
            this.owner.tableModel.insertLabelLater(selectedRows[(selectedRows.length - 1)] + 1, label); 
        }

        else
        {
            InstrumentViewerPanel panel = this.owner.tableModel;
            InstrumentViewerPanel unused = (panel);
            panel.insertLabelLater(-1, label);
        }

    }
}
