/*
 * Selection source used when the order table pilots others: it turns each selection event into a
 * ContractCellValue for the table and exposes the table itself.
 */
package app.ui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

final class TableSelectionAdapter implements SelectionSource {
    private OrderBookTable table;

    TableSelectionAdapter(OrderBookTable table) {
        this.table = table;
    }

    @Override
    public final ValueProvider2 getSelection(ListSelectionEvent event) {
        return new ContractCellValue(this.table, event);
    }

    @Override
    public final JTable getTable() {
        return table;
    }
}
