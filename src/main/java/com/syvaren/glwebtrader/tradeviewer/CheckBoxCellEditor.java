package com.syvaren.glwebtrader.tradeviewer;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Extends the default editor for boolean values (JCheckBox)
 * to use custom images instead of checkboxes.
 */
final class CheckBoxCellEditor extends DefaultCellEditor {

    // Serialization UID for CheckBoxCellEditor class
    private static final long serialVersionUID = 6397369849501544734L;


    /**
     * Constructor
     */
    public CheckBoxCellEditor(TradeViewerPanel panel) {
        // The panel argument is not used; icons come from static fields on TradeViewerPanel.
        super(new JCheckBox());
    }


    /**
     * Get a component to be used as an editor for a table cell.
     *
     * @param table    The JTable that is asking the editor
     * @param value    The value of the cell to be edited.
     * @param selected Is the cell selected?
     * @param row      The row of the cell being edited
     * @param column   The column of the cell being edited
     * @return The component for editing
     * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
     */
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        // The checkbox's selected state reflects the cell value after the super call, so the icon
        // chosen below matches the value being edited.
        JCheckBox field = (JCheckBox) super.getTableCellEditorComponent(table, value, selected, row, column);
        // The icon replaces the checkbox glyph: subscribeIcon when checked, unsubscribeIcon
        // otherwise.
        field.setIcon(field.isSelected() ? TradeViewerPanel.subscribeIcon : TradeViewerPanel.unsubscribeIcon);
        // The colours follow the table's own selection and normal colours so the editor blends
        // with the row.
        if (selected) {
            field.setForeground(table.getSelectionForeground());
            field.setBackground(table.getSelectionBackground());
        } else {
            field.setForeground(table.getForeground());
            field.setBackground(table.getBackground());
        }
        return field;
    }

}
