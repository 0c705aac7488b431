/*
 * Enables the select button from the selection and enables expand and collapse whenever the tree
 * has rows. Any selected row counts when simpleSelection is set; otherwise an account row must be
 * selected.
 */
package app.ui;

final class SelectionUpdateTask implements Runnable {
    private SelectionChangeListener3 listener;

    SelectionUpdateTask(SelectionChangeListener3 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AccountSearchPanel owner = listener.owner;
        if (owner.selectAccountsButton != null) {
            owner.selectAccountsButton.setEnabled(owner.simpleSelection ? owner.resultsTable.getSelectedRowCount() > 0
                    : owner.isClientSelected());
        }
        owner.expandAllButton.setEnabled(owner.resultsTable.getRowCount() > 0);
        owner.collapseAllButton.setEnabled(owner.resultsTable.getRowCount() > 0);
    }
}
