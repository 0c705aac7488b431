/*
 * Background task mirroring SubscribeTask: it removes the matrix as a depth listener from every
 * non-null cell contract, row by row. The first contract with a tree node shows loading throughout
 * and is cleared in finally, even on an exception. subscribed becomes false only after the full
 * loop, and compute returns true.
 */
package app.ui;

final class UnsubscribeTask extends BackgroundTask {
    private StrategyMatrix matrix;

    UnsubscribeTask(StrategyMatrix matrix) {
        this.matrix = matrix;
    }

    private Boolean unsubscribeAll() {
        ContractStrategy firstContract = null;
        try {
            for (int i = 0; i < this.matrix.matrix.length; i++) {
                for (int j = 0; j < this.matrix.matrix[i].length; j++) {
                    ContractStrategy contract = this.matrix.matrix[i][j];
                    if (contract != null) {
                        if ((firstContract == null) && (contract.getTreeNode() != null)) {
                            firstContract = contract;
                            contract.getTreeNode().setLoading(true);
                        }
                        contract.removeDepthListener(this.matrix);
                    }
                }
            }
            this.matrix.subscribed = false;
        } finally {
            if (firstContract != null) {
                firstContract.getTreeNode().setLoading(false);
            }
        }
        return Boolean.valueOf(true);
    }

    @Override
    public final Object compute() {
        return unsubscribeAll();
    }
}
