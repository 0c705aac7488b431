package com.obvevex.ostp.frontend.PostTradeAllocation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer that highlights String values.
 */
public final class HighlightStringRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    //to allow background to be set use opaque
    public final boolean isOpaque() {
        return true;
    }

    /**
     * Returns the Table Cell Renderer Component.
     * 
     * @param table The table being rendered
     * @param value The value of the cell being rendered
     * @param isSelected isSelected Whether the cell is selected
     * @param hasFocus the cell having focus
     * @param row the row of the cell being rendered
     * @param column Thecolumn of the cell being rendered
     * @return Java Component.
     */
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        setBackground(null);
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Only String cells get the highlight; the component is reused, so the stored background
        // is cleared above before each cell.
        if (value instanceof String) {
            component.setBackground(Color.lightGray);
        }

        return component;
    }
}
