package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.swing.SortableRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellRenderer that draws a sort icon next to the value that is being
 * rendered.
 */

public final class SortIconRenderer implements TableCellRenderer {

    /**
     * The renderer we delegate to.
     */

    private final TableCellRenderer delegate;

    /**
     * The table header sorter that keeps track of the sort state of the
     * columns.
     */

    private TableHeaderSorter sortIcons;

    /**
     * Creates the renderer given the sorter and the renderer we delegate
     * to.
     */

    public SortIconRenderer(TableHeaderSorter sortIcons,
                            TableCellRenderer delegate) {
        this.sortIcons = sortIcons;
        this.delegate = delegate;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table,
                                                         Object value, boolean isSelected, boolean hasFocus, int row,
                                                         int column) {
        // The sort state for this column, 0 when unsorted and up to 8 otherwise, indexes the
        // shared icon array directly, so the array needs an entry for every state.
        Icon sortIcon =
            TableHeaderSorter.sortIcons[sortIcons.getSortState(column)];
        Component comp;
        if (delegate instanceof SortableRenderer) {
            // a sortable renderer paints the sort icon itself
            SortableRenderer sRen = (SortableRenderer)delegate;
            // A SortableRenderer draws the icon itself, so it only gets the icon here and is then
            // rendered by the plain delegate call at the end.
            sRen.setSortIcon(sortIcon);
        }
        else if (delegate instanceof DefaultTableCellRenderer) {
            comp = delegate.getTableCellRendererComponent(table, value,
                                                          isSelected, hasFocus, row, column);
            // only decorate the component if the delegate renders itself
            if (comp == delegate) {
                // The cast only holds when the delegate returned itself; any other component is
                // returned without the icon.
                DefaultTableCellRenderer renderer =
                    (DefaultTableCellRenderer)comp;
                renderer.setIcon(sortIcon);
                // LEADING puts the text before the icon, so the sort icon follows the value in
                // reading order.
                renderer.setHorizontalTextPosition(SwingConstants.LEADING);
            }
            return comp;
        }
        comp = delegate.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
        return comp;
    }

}
