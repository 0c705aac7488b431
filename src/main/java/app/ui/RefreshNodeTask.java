/*
 * After the node's children have loaded, selects the given contract under that node and then
 * reveals the second node for that contract.
 */
package app.ui;

// Refresh node in the background later
final class RefreshNodeTask extends NodeLoadTask {
	private Contract contract;
	private ContractTreeNode node2;
	private TreeContext frame2;

	RefreshNodeTask(TreeContext frame, ContractTreeNode node,
			Contract contract,ContractTreeNode node2) {
		super(frame,node);
		this.frame2 = frame;
		this.contract=contract;
		this.node2 = node2;
	}
	
	@Override
	public final void onComplete() {
		// super.onComplete runs first so the loaded children are in the model before the contract
		// is selected and revealed.
		super.onComplete();
		frame2.selectInstrument(node,contract);
		frame2.revealInstrumentNode(node2,contract,node);
	}
}
