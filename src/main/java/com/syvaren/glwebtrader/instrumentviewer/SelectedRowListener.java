/*
 * Opens the option chain's strikes dialog with the description of the row selected in its table.
 * Nothing happens when no row is selected.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.InstrumentRowPairSource;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectedRowListener implements ActionListener {
    private OptionChainPanel viewer;

    SelectedRowListener(OptionChainPanel viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int row = this.viewer.tableModel.getTable().getSelectedRow();
        // -1 means no selection. Otherwise the index is passed to the EventTableModel, whose
        // elements are cast to InstrumentRowPairSource.
        if (row != -1) {
            EventTableModel tableModel = (EventTableModel) this.viewer.tableModel.getTable().getModel();
            InstrumentRowPairSource rowPairSource = (InstrumentRowPairSource) tableModel.getElementAt(row);
            this.viewer.showStrikesDialog(rowPairSource.getDescription());
        }
    }
}
