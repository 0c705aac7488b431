package app.ui;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model for the row header table that keeps only the first column.
 */
final class StrategyColumnModel extends DefaultTableColumnModel {
    private static final long serialVersionUID = 1L;
    private boolean awaitingFirst = true;

    StrategyColumnModel(StrategyMatrix matrix) {
    }

    @Override
    public final void addColumn(TableColumn column) {
        // Only the first model column, the row labels, belongs to the row header.
        if (this.awaitingFirst) {
            super.addColumn(column);
            this.awaitingFirst = false;
        }
    }
}
