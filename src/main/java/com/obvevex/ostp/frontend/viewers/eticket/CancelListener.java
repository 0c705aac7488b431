/*
 * Handles the Cxl button of the buttons cell editor. It looks up the order of the row being
 * edited, ends the edit, and passes the order with the table to the context's cancelOrder.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.ContextHolder;
import app.ui.IteratingDisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class CancelListener implements ActionListener {
    private JTable table;
    private ButtonsCellEditor editor;

    CancelListener(ButtonsCellEditor editor, JTable table) {
        this.editor = editor;
        this.table = table;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Same row lookup as AckListener, but cancels the order once the user confirms.
        int firstRow = table.convertRowIndexToModel(table.getEditingRow());
        // Like AckListener, this reads the row before fireEditingStopped resets the editing row.
        Object value = table.getModel().getValueAt(firstRow, 2);
        editor.fireEditingStopped();
        // Values that are not IteratingDisplay produce no cancel call.
        if (value instanceof IteratingDisplay) {
            IteratingDisplay iteratingDisplay = (IteratingDisplay) value;
            ContextHolder.getContext().cancelOrder(iteratingDisplay.getTrade(), table);
        }
    }
}
