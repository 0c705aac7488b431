/*
 * Expands the node once its children have been loaded and inserted by NodeLoadTask.
 */
package app.ui;

final class SelectNodeTask extends NodeLoadTask {
	private TreeContext frame;

	public SelectNodeTask(TreeContext frame, ContractTreeNode node) {
		super(frame,node);
		this.frame = frame;
	}
	
	@Override
	public final void onComplete() {
		super.onComplete();
		frame.expandNode(super.node);
	}
}
