package app.ui;

import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

import com.obvevex.ostp.frontend.strategyviewer.core.Column;

import javax.swing.table.TableColumn;

/**
 * Notifies {@link VisibleColumnModel} of Column changes.
 *
 */
final class ColumnVisibilityListener implements ListEventListener {

    /** the associated table format */
    private LegTableFormat table;

    /**
     * Constructor.
     * @param table associated table format.
     */
    ColumnVisibilityListener(LegTableFormat table) {
        this.table = table;
    }

    @Override
    public final void listChanged(ListEvent e) {
        // Only UPDATE events are acted on; inserts and deletes are ignored, so column indexes must
        // match the column model.
        while (e.next()) {
            int index = e.getIndex();

            // Check for column changes - this will be a new visible value, an updated column
            // name or movability.
            switch (e.getType()) {

                // A UPDATE will happen if a property of the underlying bean has been changed,
                // and is propagated from the list observable.
                case ListEvent.UPDATE:
                    Column column = (Column) table.columns.get(index);
                    TableColumn tableColumn = table.columnModel.getAllColumnAt(index);
                    // Visibility, movability and header text are copied from the Column bean into
                    // its table column.
                    table.columnModel.setColumnVisibleNotify(tableColumn, column.isVisible(), false);
                    table.columnModel.setColumnMovable(tableColumn, column.isChangeable());
                    // Set the column name.
                    tableColumn.setHeaderValue(column.getDefaultName());
                    break;
            }
        }
    }

}
