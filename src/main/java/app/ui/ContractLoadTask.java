/*
 * Background step for a CalendarSpreadTable: compute walks the filled matrix, registers the table
 * as depth listener on each contract and marks the table populated. onComplete then tells the
 * table model that all data changed.
 */
package app.ui;

final class ContractLoadTask extends BackgroundTask {
    private CalendarSpreadTable table;

    ContractLoadTask(CalendarSpreadTable table) {
        super();
        this.table = table;
    }

    private Boolean currentValue() {
        ContractStrategy model2 = null;
        ContractStrategy unit;
        try {
            for (int i = 0; i < table.matrix.length; i++) {
                for (int j = 0; j < table.matrix[i].length; j++) {
                    if ((unit = table.matrix[i][j]) != null) {
                        // the first contract with a tree node is flagged while the contracts load
                        if (model2 == null && unit.getTreeNode() != null) {
                            model2 = unit;
                            unit.getTreeNode().setLoading(true);
                        }
                        unit.addDepthListener(table);
                    }
                }
            }
            // Set only after every cell has been visited; an exception skips it but still reaches
            // the finally block.
            table.populated = true;
        } finally {
            // Clears the loading flag set above even when the walk fails.
            if (model2 != null) {
                model2.getTreeNode().setLoading(false);
            }
        }
        return true;
    }

    @Override
    public final void onComplete() {
        table.tableModel.fireTableDataChanged();
    }

    @Override
    public final Object compute() {
        return currentValue();
    }
}
