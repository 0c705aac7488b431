package app.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Text-table data model.
 *
 */
public final class TextTable {
    /** Rows of the table. */
    final List rows;

    /** Constructor. */
    public TextTable() {
        // Both capacity arguments are ignored, so this only builds an empty row list.
        this(0, 0);
    }

    /**
     * Constructor.
     *
     * @param rowCapacity
     *            Not used.
     * @param columnCapacity
     *            Not used.
     */
    private TextTable(int rowCapacity, int columnCapacity) {
        rows = new ArrayList();
    }

    /**
     * Add row.
     *
     * @param values
     *            Values of the row.
     * @return Index of the row. Returns index of the row - the first row is 0.
     */
    public final int addRow(Object... values) {
        // The new row's index equals the row count taken before the add, so the first row gets 0.
        final int index = getRowCount();
        final List row = new ArrayList();
        rows.add(row);
        // Values are copied one by one into the row; passing no values still adds an empty row
        // that counts toward getRowCount.
        for (final Object value : values) {
            row.add(value);
        }
        return index;
    }

    /**
     * Get the cell string.
     *
     * @param column
     *            Column index.
     * @param row
     *            Row index.
     * @return Value at (row, column), or a single space for an empty cell.
     */
    public final String getCell(final int column, final int row) {
        // The row index is not checked, so a row outside 0..getRowCount()-1 throws from the list.
        final List r = (List) rows.get(row);
        Object o = null;
        // A row shorter than the requested column reads as an empty cell rather than throwing.
        if (r != null && r.size() > column) {
            // there is non-null row, which has value for this column
            o = r.get(column);
        }
        // Empty and null cells render as one space, so a blank cell still takes one character.
        return o == null ? " " : o.toString();
    }

    /**
     * Get number of rows.
     * @return Number of rows.
     */
    public final int getRowCount() {
        return rows.size();
    }

    /**
     * Get maximum column count from all rows.
     * @return Column count.
     */
    public final int getMaxColumnCount() {
        // An empty table gives 0; rows of different lengths are allowed, so the widest row
        // decides.
        int maxColumnCount = 0;
        for (final Object row : rows) {
            final List r = (List) row;
            if (r.size() > maxColumnCount) {
                maxColumnCount = r.size();
            }
        }
        return maxColumnCount;
    }

    /**
     * Get max column width.
     *
     * @param column Column index.
     * @return Column width.
     */
    public final int getColumnWidth(final int column) {
        // With no rows this returns -1; any row at all raises the result to at least 0.
        int maxColumnWidth = -1;
        for (final Object row : rows) {
            final List r = (List) row;
            final Object o = r.size() > column ? r.get(column) : null;
            int width = 0;
            if (o == null) {
                width = 0;
            } else if (o.toString().contains("\n")) {
                // For multi-line values the longest line determines the width.
                int maxLength = -1;
                // For "ab\ncdef" the pieces are "ab" and "cdef", so the width is 4, not the full
                // string length of 7.
                for (final String s : o.toString().split("\n")) {
                    if (s.length() > maxLength) {
                        maxLength = s.length();
                    }
                }
                width = maxLength;
            } else {
                width = o.toString().length();
            }
            if (width > maxColumnWidth) {
                maxColumnWidth = width;
            }
        }
        return maxColumnWidth;
    }

}
