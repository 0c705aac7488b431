package com.obvevex.ostp.swing.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * Sorting a table by clicking its column headers: the first click on a column sorts the rows by
 * it ascending, the second reverses them, and the header icon state follows the column when the
 * user moves it.
 */
class TableHeaderSorterTest {

    /** A root row whose columns are its name and the name's length. */
    private static final class Row extends AbstractTreeNode {
        Row(String name) {
            super(name);
        }

        @Override
        public Object getColumnValue(int column) {
            // Column 1 is the name's length, e.g. "bb" gives 2. Column 0 is the name itself.
            return column == 0 ? getValue() : Integer.valueOf(((String) getValue()).length());
        }

        @Override
        public int compareColumn(ComparableRow that, int column) {
            // Both rows hold the same type in a given column (String or Integer), so the raw
            // compareTo never mixes types.
            return ((Comparable) getColumnValue(column)).compareTo(that.getColumnValue(column));
        }
    }

    private static final TableFormat FORMAT = new TableFormat() {
        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Name" : "Length";
        }

        @Override
        public Object getColumnValue(Object row, int column) {
            return ((Row) row).getColumnValue(column);
        }
    };

    private static List<Object> names(SortedList rows) {
        final List<Object> names = new ArrayList<>();
        // Reads the names in the sorted list's current order, not the source order.
        for (Object row : rows) {
            names.add(((Row) row).getValue());
        }
        return names;
    }

    @Test
    void headerClicksSortAndReverseTheClickedColumn() {
        final EventList source = new BasicEventList();
        source.addAll(Arrays.asList(new Row("bb"), new Row("c"), new Row("aaa")));
        final SortedList rows = new SortedList(source);
        final JTable table = new JTable(new EventTableModel(rows, FORMAT));
        final TableHeaderSorter sorter = new TableHeaderSorter(table, rows, false, true);

        // Sorts by model column 1 (length) ascending: c=1, bb=2, aaa=3. Sort state 1 is ascending.
        sorter.columnClicked(1, 1);
        assertEquals(Arrays.asList("c", "bb", "aaa"), names(rows));
        assertEquals(1, sorter.getSortState(1));

        // A second click on the same column reverses the order and sets state 2. The column not
        // clicked stays 0.
        sorter.columnClicked(1, 1);
        assertEquals(Arrays.asList("aaa", "bb", "c"), names(rows));
        assertEquals(2, sorter.getSortState(1));
        assertEquals(0, sorter.getSortState(0));

        // with the columns swapped on screen, view column 0 shows the sorted model column 1
        table.moveColumn(1, 0);
        // getSortState takes a view index, so after the move the state follows model column 1 to
        // view column 0.
        assertEquals(2, sorter.getSortState(0));
        assertEquals(0, sorter.getSortState(1));
    }
}
