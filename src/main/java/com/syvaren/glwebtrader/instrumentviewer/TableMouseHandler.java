/*
 * Mouse adapter for an option chain table. A press calls BaseEventTable.selectOnRightClick and
 * records on the owner whether the chosen column falls among the first 18 model columns. A release
 * on a selected non-header row schedules a MouseReleaseTask2 through the owner's selectionHelper
 * instead of handling the click at once.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AppUtils;
import app.ui.BaseEventTable;
import app.ui.InstrumentRowPairSource;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Provides mouse event processing for the option chain tables.
 */
final class TableMouseHandler extends java.awt.event.MouseAdapter {

    final OptionChainPanel owner;
    private JTable table;

    TableMouseHandler(OptionChainPanel owner, JTable table) {
        this.owner = owner;
        this.table = table;
    }

    @Override
    public final void mousePressed(MouseEvent event) {

        BaseEventTable.selectOnRightClick(this.table, event);
        int selectedColumn = this.table.getSelectedColumn();
        int modelColumn = AppUtils.modelIndexOfView(this.table.getColumnModel(),
                selectedColumn);
        // The test uses the model index returned by AppUtils.modelIndexOfView; for example, 17
        // sets filterEnabled to true and 18 sets it to false.
        this.owner.filterEnabled = modelColumn < 18;

    }

    @Override
    public final void mouseReleased(MouseEvent e) {

        int selectedRow = this.owner.tableModel.getTable().getSelectedRow();
        // -1 means no row is selected, so nothing is scheduled.
        if (selectedRow != -1) {
            InstrumentRowPairSource row = (InstrumentRowPairSource) ((EventTableModel) this.owner.tableModel
                    .getTable().getModel()).getElementAt(selectedRow);

            // Header rows are skipped, so clicks on them never reach handleRowClick.
            if (row.isHeader()) { return; }

            this.owner.selectionHelper.scheduleClick(e, new MouseReleaseTask2(this, e));
        }
    }
}
