package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.swing.EventTableModel;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * We use this listener to listen to mouse clicks on table headers, and to listen
 * for changes in table structure, so we can update the headers as appropriate.
 */
final class HeaderClickListener extends MouseAdapter implements TableModelListener {

    private TableHeaderSorter owner;

    /**
     * Construct a HeaderClickListener for the given TableHeaderSorter
     */
    HeaderClickListener(TableHeaderSorter sorter) {
        this.owner = sorter;
    }

    /**
     * A mouse click occurred. Calculate an appropriate column and pass it
     * to {@link EventTreeTable#columnClicked(int, int)}.
     * Clicks close to the right edge of a header are ignored while the
     * resize edge check is on.
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
        // columnAtPoint returns -1 outside any column, which reaches getHeaderRect unchecked.
        final int column = owner.table.getTableHeader().columnAtPoint(e.getPoint());
        final Rectangle headerRect = owner.table.getTableHeader()
            .getHeaderRect(column);

        final boolean tmp = owner.resizeEdgeCheck;
        // A click within 17 pixels of the right edge is taken as a resize, e.g. x=183 in a header
        // spanning 100..200 leaves 17 and sorts, x=184 leaves 16 and is ignored.
        if (tmp && headerRect.width + headerRect.x - e.getPoint().x < 17) return;

        // if the wrong button was pressed, we're not interested
        if (!TableHeaderSorter.isLeftButton(e)) return;

        // a header showing the resize cursor is being resized, not sorted
        if (owner.table.getTableHeader().getCursor() != null
            && owner.table.getTableHeader().getCursor().getType() == Cursor.E_RESIZE_CURSOR) return;

        // calculate what column to sort by
        final TableColumnModel cols = owner.table.getColumnModel();
        // The sort column is found again from the x position alone, so clicks below the header
        // height still map to a column.
        final int viewCol = cols.getColumnIndexAtX(e.getX());
        final int tableCol = owner.table.convertColumnIndexToModel(viewCol);

        // sort by the given column
        final int clickCount = e.getClickCount();
        // A click past the last column gives -1 and is ignored; the click count is passed on so
        // double clicks can act differently.
        if (clickCount > 0 && tableCol != -1) owner.columnClicked(tableCol,
            clickCount);
    }

    /**
     * The table changed. On a structure change the table format is read
     * again, and a comparator changed on the sorted list is picked up.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void tableChanged(TableModelEvent e) {

        // the table structure changed: take over the current table format
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW && e.getColumn() == TableModelEvent.ALL_COLUMNS)
            owner.setTableFormat((((EventTableModel) owner.table
                .getModel()).getTableFormat()));

        // if the Sorted List's internal Comparator has changed outside my
        // control, I need to know about it
        final Comparator c = owner.sortedList.getComparator();
        // Identity comparison: any different comparator object, even an equal one, triggers a
        // refresh.
        if (c != owner.comparator) owner.onComparatorChanged(c);
    }
}
