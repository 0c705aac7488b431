package app.ui;

import java.util.Collection;

import javax.swing.tree.DefaultMutableTreeNode;

import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;

/**
 * Loads a node's children with compute and attaches them to the tree in onComplete.
 */
class NodeLoadTask extends BackgroundTask {
	protected ContractTreeNode node;
	private TreeContext frame;

	public NodeLoadTask(final TreeContext frame, ContractTreeNode node) {
		super();
		this.frame = frame;
		this.node = node;
	}
	
	@Override
	public void onComplete() {
        frame.updateDetails(node);
		final FilterTreeModel model = frame.modelFor(node);
        // Only the first child is removed before the loaded children are added.
        if (node.getChildCount() > 0) {
            model.removeNodeFromParent((DefaultMutableTreeNode) node.getChildAt(0));
        }
        // Model events stay off while the children are added; node.visit then brings the model up
        // to date in one pass.
        model.setEventsEnabled(false);
        // awaitResult may block until compute has returned.
        final Collection<ContractTreeNode> nodes = (Collection<ContractTreeNode>) awaitResult();
        for (ContractTreeNode child: nodes) {
            frame.addChildNode(node,child,model);
        }
        model.setEventsEnabled(true);
        node.visit(model);
        // The refresh button is turned back on once loading is done, if that button exists.
        if (frame.refreshButton != null) {
            if (!frame.refreshButton.isEnabled()) {
            	frame.refreshButton.setEnabled(true);
            }
        }
	}
	
	@Override
	public final Object compute() {
		return node.initView(node);
	}

}
