package app.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class UrlCellEditor extends javax.swing.AbstractCellEditor implements FocusListener, TableCellEditor {

    /**
     * Text field with pattern validator
     */
    private JTextField editor;

    /**
     * Saved value to restore when validation fails
     */
    private URL originalUrl;

    /*-----------------------------------------------------------*/
    /* Methods */
    /*-----------------------------------------------------------*/

    /** {@inheritDoc} */
    public boolean isCellEditable(EventObject e) {
        if (e instanceof MouseEvent) {
            // A single click only selects the cell; two or more clicks start editing.
            if (((MouseEvent) e).getClickCount() >= 2) {
                return true;
            }
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    public Object getCellEditorValue() {
        try {
            StringBuffer urlText = new StringBuffer(this.editor.getText());
            if (!urlText.toString().matches("[a-zA-Z]+://.*")) {
                urlText.insert(0, "http://");
            }
            return new URL(urlText.toString());
        } catch (MalformedURLException e) {
            //  Not a valid URL, return original value
            return this.originalUrl;
        }
    }

    /** {@inheritDoc} */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell value must be a URL; its string form seeds the new field.
        URL url = (URL) value;
        this.originalUrl = url;
        this.editor = new RegexTextField(url.toString(), BaseEventTable.URI_PATTERN, true);
        this.editor.addFocusListener(this);
        return this.editor;
    }

    /** {@inheritDoc} */
    public void focusGained(FocusEvent e) {
    }

    /** {@inheritDoc} */
    public void focusLost(FocusEvent e) {
        stopCellEditing();
    }

    /** {@inheritDoc} */
    public boolean stopCellEditing() {
        // Always accepts the edit; invalid text is handled later by getCellEditorValue returning
        // the saved URL.
        fireEditingStopped();
        return true;
    }
}
