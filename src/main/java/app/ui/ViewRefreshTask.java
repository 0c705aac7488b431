/*
 * Selects the given contract in the ContractListPanel2 shown by a tree node's view; the
 * TreeContext argument is not kept.
 */
package app.ui;

final class ViewRefreshTask implements Runnable {
    
    private ContractTreeNode view;
    private Contract filter;
    
    ViewRefreshTask(TreeContext view2, ContractTreeNode view3, Contract filter2) {
        this.view = view3;
        this.filter = filter2;
    }

    @Override
    public final void run()  {
        ContractListPanel2 panel = (ContractListPanel2) view.getView();
        panel.selectContract(filter);
    }
}
