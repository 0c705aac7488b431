/*
 * Keeps a row's Set and Clear buttons enabled exactly while the table has at least one selected
 * row, re-reading the selected count on every selection event instead of using the event's index
 * range.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionButtonsListener implements ListSelectionListener {
    private JTable table;
    private JButton clearButton;
    private JButton setButton;

    SelectionButtonsListener( DefaultAccountPanel panel, JTable table, JButton btnClear, JButton btnSet )
    {
        this.table = table;
        this.clearButton = btnClear;
        this.setButton = btnSet;
    }

    public final void valueChanged(ListSelectionEvent e) {
        boolean rowSelected = this.table.getSelectedRowCount() > 0;
        this.clearButton.setEnabled(rowSelected);
        this.setButton.setEnabled(rowSelected);
    }
}
