/*
 * Edits table cells whose values are themselves text field components. Each edit works on a fresh
 * copy of the cell's field, and that copy is handed back as the edited value once focus leaves it.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class BaseTextFieldCellEditor extends javax.swing.AbstractCellEditor implements FocusListener, TableCellEditor {

    private JTextField editor;

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // A mouse event starts editing only on a double click; any other event, such as a key
        // press or a programmatic start, is accepted.
        if (anEvent instanceof MouseEvent) {
            MouseEvent event = (MouseEvent) anEvent;
            if (event.getClickCount() >= 2) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the editing component itself, not its text, matching cells that store components
        // as their values.
        return this.editor;
    }

    /**
     * Checks run from most to least specific because RegexTextField and JPasswordField are both
     * JTextFields; any other value fails the final cast.
     */
    @Override public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof RegexTextField) {
            RegexTextField field = (RegexTextField) value;
            this.editor = new RegexTextField(field.getText(), field.getPattern(), field.isRequired());
            this.editor.addFocusListener(this);
            return this.editor;
        }

        if (value instanceof JPasswordField) {
            JPasswordField field = (JPasswordField) value;
            this.editor = new JPasswordField(new String(field.getPassword()));
            this.editor.addFocusListener(this);
            return this.editor;
        }

        JTextField field = (JTextField) value;
        this.editor = new JTextField(field.getText());
        this.editor.addFocusListener(this);
        return this.editor;

    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Leaving the field commits the edit, so the user needs no Enter key.
        this.stopCellEditing();
    }

    /**
     * Stops without any validation and always reports success.
     */
    @Override public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

}
