package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

/**
 * Sets a tree node's panel tooltip on the event thread, as queued by ContractTreeNode3.updateInfo.
 */
final class StatusNodeTooltipUpdater implements Runnable {

	// members
	private ContractTreeNode3 node_;
	private StatusInfo info_;

	// ctor
	StatusNodeTooltipUpdater(ContractTreeNode3 node, StatusInfo info) {
		super();

		// save parms
		this.node_ = node;
		this.info_ = info;
	}

	// update the tooltip of the node's panel
	@Override
	public final void run() {
		// This uses the info captured when queued, so tooltips follow updates in the order they
		// were made.
		this.node_.panel.setToolTipText(this.info_.getDetails());
	}
}
