package com.obvevex.ostp.swing.table.groupableheader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a {@link GroupableTableHeader}: each grouped column gets its title in the lower row and
 * its group's title once, across the group, in the upper row; an ungrouped column's title fills
 * both rows.
 */
final class GroupableTableHeaderUI extends BasicTableHeaderUI {

    @Override
    public void paint(final Graphics g, final JComponent c) {
        final TableColumnModel columns = header.getColumnModel();
        // With no columns there is nothing to paint and no group to measure.
        if (columns.getColumnCount() == 0) {
            return;
        }
        final GroupableTableHeader groupable = (GroupableTableHeader) header;
        final int height = header.getHeight();
        // Measured once per paint. It is 0 when no visible column is grouped, and then every
        // column fills the full height.
        final int groupHeight = getGroupHeight();
        // Group of the left neighbour, so that a group's title is painted only at the first column
        // of each run.
        ColumnGroup previous = null;
        int x = 0;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            final TableColumn column = columns.getColumn(i);
            final ColumnGroup group = groupable.getColumnGroup(column);
            int top = 0;
            if (group != null) {
                // the title spans this column and the following ones of the same group
                if (group != previous) {
                    int width = 0;
                    // The run is the adjacent columns of the same group. A group split by another
                    // column gets its title again over each run.
                    for (int j = i; j < columns.getColumnCount() && groupable.getColumnGroup(columns.getColumn(j)) == group; j++) {
                        width += columns.getColumn(j).getWidth();
                    }
                    // -1 as the column index marks the title as belonging to no single column.
                    paintCell(g, new Rectangle(x, 0, width, groupHeight), group.getRenderer(), group.getText(), -1);
                }
                top = groupHeight;
            }
            // Grouped columns start below the group row. Ungrouped ones start at 0 and fill both
            // rows.
            paintCell(g, new Rectangle(x, top, column.getWidth(), height - top), column.getHeaderRenderer(), column.getHeaderValue(), i);
            previous = group;
            x += column.getWidth();
        }
    }

    private void paintCell(final Graphics g, final Rectangle cell, final TableCellRenderer renderer, final Object value, final int column) {
        final Rectangle clip = g.getClipBounds();
        // Cells outside the clip are skipped. A null clip paints every cell.
        if (clip != null && !clip.intersects(cell)) {
            return;
        }
        final Component component = rendererFor(renderer).getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
        // The final true lays out the renderer component before it is painted.
        rendererPane.paintComponent(g, component, header, cell.x, cell.y, cell.width, cell.height, true);
    }

    private TableCellRenderer rendererFor(final TableCellRenderer renderer) {
        return renderer != null ? renderer : header.getDefaultRenderer();
    }

    private int getColumnHeight() {
        final TableColumnModel columns = header.getColumnModel();
        int height = 0;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            final TableColumn column = columns.getColumn(i);
            // The column row is as tall as the tallest column title.
            final Component component = rendererFor(column.getHeaderRenderer()).getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false, false, -1, i);
            height = Math.max(height, component.getPreferredSize().height);
        }
        return height;
    }

    /** Height of the group row, 0 when no shown column is grouped. */
    private int getGroupHeight() {
        final GroupableTableHeader groupable = (GroupableTableHeader) header;
        final TableColumnModel columns = header.getColumnModel();
        int height = 0;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            final ColumnGroup group = groupable.getColumnGroup(columns.getColumn(i));
            if (group != null) {
                final Component component = rendererFor(group.getRenderer()).getTableCellRendererComponent(header.getTable(), group.getText(), false, false, -1, -1);
                height = Math.max(height, component.getPreferredSize().height);
            }
        }
        return height;
    }

    @Override
    public Dimension getPreferredSize(final JComponent c) {
        final TableColumnModel columns = header.getColumnModel();
        // Summed as a long and capped at Integer.MAX_VALUE, so many wide columns cannot overflow
        // int.
        long width = 0;
        for (int i = 0; i < columns.getColumnCount(); i++) {
            width += columns.getColumn(i).getPreferredWidth();
        }
        // The group height adds 0 when no visible column is grouped.
        return new Dimension((int) Math.min(width, Integer.MAX_VALUE), getColumnHeight() + getGroupHeight());
    }
}
