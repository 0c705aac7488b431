/*
 * Contract StyledCellRenderer uses to choose a border, foreground and background for each table
 * cell from its value, column and row.
 */
package app.ui;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.border.Border;

public interface CellStyler {
    Border getBorder(JTable table, Object value, int column, int row, boolean selected);

    Color getForeground(JTable table, Object value, int column, int row);

    Color getBackground(JTable table, Object value, int column, int row, boolean selected);
}
