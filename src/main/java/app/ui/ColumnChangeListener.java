/*
 * Listens to the order table's column model and recolours the header whenever a column is added,
 * so new columns get the configured header and filter colours. Column removal, moves, margin
 * changes and column selection changes are ignored.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

final class ColumnChangeListener implements TableColumnModelListener {
    private OrderBookTable table;

    ColumnChangeListener(OrderBookTable table) {
        this.table = table;
    }

    @Override
    public final void columnSelectionChanged(ListSelectionEvent event){}
    @Override
    public final void columnRemoved(TableColumnModelEvent event){}
    @Override
    public final void columnMoved(TableColumnModelEvent event){}
    @Override
    public final void columnMarginChanged(ChangeEvent event){}
    @Override
    public final void columnAdded(TableColumnModelEvent event) {
        this.table.updateHeaderColors();
    }
}
