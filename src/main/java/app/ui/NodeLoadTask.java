/*
 * Loads a tree node's children through node.loadChildren, then puts them into the node's filter
 * model in onComplete. onComplete first shows the node's details and removes its current first
 * child. It then inserts the loaded children with filtering off, turns filtering back on and
 * applies it once through node.visit. Subclasses call super.onComplete before their own steps, so
 * the children exist by the time those steps run.
 */
package app.ui;

import java.util.Collection;

import javax.swing.tree.DefaultMutableTreeNode;

import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;

class NodeLoadTask extends BackgroundTask {
	/**
	 * Protected so the subclasses can use the loaded node after super.onComplete.
	 */
	protected ContractTreeNode node;
	private TreeContext frame;

	public NodeLoadTask(final TreeContext frame, ContractTreeNode node) {
		super();
		this.frame = frame;
		this.node = node;
	}
	
	@Override
	public void onComplete() {
        frame.showDetailFor(node);
		final FilterTreeModel model = frame.modelFor(node);
        if (node.getChildCount() > 0) {
            model.removeNodeFromParent((DefaultMutableTreeNode) node.getChildAt(0));
        }
        // Filtering stays off while the children are added, so each insert is reported at its
        // plain index; node.visit then applies the filters in one pass.
        model.setFilteringEnabled(false);
        // awaitResult supplies the collection that compute returned.
        final Collection<ContractTreeNode> nodes = (Collection<ContractTreeNode>) awaitResult();
        for (ContractTreeNode child: nodes) {
            frame.insertChild(node,child,model);
        }
        model.setFilteringEnabled(true);
        node.visit(model);
        // Enables the reload button again once loading has finished, if the frame has one.
        if (frame.reloadButton != null) {
            if (!frame.reloadButton.isEnabled()) {
            	frame.reloadButton.setEnabled(true);
            }
        }
	}
	
	@Override
	public final Object compute() {
		return node.loadChildren(node);
	}

}
