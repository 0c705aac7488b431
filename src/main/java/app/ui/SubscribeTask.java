/*
 * Background task that adds the matrix as a depth listener on every non-null cell contract, row by
 * row. The first contract found with a tree node is marked loading for the whole loop and cleared
 * in finally, even when adding a listener throws. subscribed turns true only if the loop
 * completes, and compute returns true.
 */
package app.ui;

final class SubscribeTask extends BackgroundTask {
    private StrategyMatrix matrix;

    SubscribeTask(StrategyMatrix matrix) {
        this.matrix = matrix;
    }

    private Boolean subscribeAll() {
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
                        contract.addDepthListener(this.matrix);
                    }
                }
            }
            this.matrix.subscribed = true;
        } finally {
            if (firstContract != null) {
                firstContract.getTreeNode().setLoading(false);
            }
        }
        return Boolean.valueOf(true);
    }

    @Override
    public final Object compute() {
        return subscribeAll();
    }
}
