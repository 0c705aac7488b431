/*
 * Wraps another cell renderer with the shared cell styling, and aligns each column as its
 * ColumnType at that index specifies.
 */
package app.ui;

import javax.swing.table.TableCellRenderer;

final class ColumnAlignmentRenderer extends StyledCellRenderer {
    private static final long serialVersionUID = 3187936644369313427L;

    ColumnAlignmentRenderer(OrderBookTable table, TableCellRenderer inner, CellStyler settingsProvider) {
        super(inner, settingsProvider);
    }

    @Override
    public final int getColumnAlignment(int column) {
        return ColumnType.getByIndex(column).getAlignment();
    }
}
