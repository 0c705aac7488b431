/*
 * Handles the Ack button of the buttons cell editor. It finds the order in the row being edited,
 * ends the edit, and then acknowledges the order.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.IteratingDisplay;
import app.ui.OrderActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class AckListener implements ActionListener {
    private JTable table;
    private ButtonsCellEditor editor;

    AckListener(ButtonsCellEditor editor, JTable table) {
        this.editor = editor;
        this.table = table;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The editing row is a view index, so it is mapped to the model before model column 2 is
        // read as the row's display object.
        int firstRow = table.convertRowIndexToModel(table.getEditingRow());
        Object value = table.getModel().getValueAt(firstRow, 2);
        // The value has to be read before this call, because once editing stops the table's
        // editing row becomes -1.
        editor.fireEditingStopped();
        // Values that are not IteratingDisplay are ignored.
        if (value instanceof IteratingDisplay) {
            IteratingDisplay iteratingDisplay = (IteratingDisplay) value;
            OrderActions.acknowledge(iteratingDisplay.getTrade());
        }
    }
}
