/*
 * Watches presses on the editor's Ack and Cxl buttons; a Ctrl-press on a selected row repaints the
 * editor with the table's normal background.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JTable;

final class EditorMouseListener extends MouseAdapter {
    private JTable table;
    private ButtonsCellEditor editor;

    EditorMouseListener(ButtonsCellEditor editor, JTable table) {
        this.editor = editor;
        this.table = table;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JButton button = (JButton) event.getSource();
        ButtonModel bmodel = button.getModel();
        // getEditingRow returns a view index, which is what isRowSelected takes.
        boolean isSelectedRow = table.isRowSelected(table.getEditingRow());

        // ctrl-press on a selected row resets the editor to the table background
        if (bmodel.isPressed() && isSelectedRow && event.isControlDown()) {
            // Only when all three hold: the button model is pressed, the row is selected, and Ctrl
            // is down.
            editor.setBackground(table.getBackground());
        }
    }
}
