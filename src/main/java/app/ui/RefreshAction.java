/*
 * The refresh button asks the controller to expand the selected maturity in the tree it reports as
 * selected.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Executes the refresh action.
 */
final class RefreshAction implements ActionListener {

	private TreeContext controller;

	RefreshAction(AbstractContractPanel panel, TreeContext controller) {
		this.controller = controller;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		// The tree is fetched when the button is clicked, not when the action is built.
		this.controller.expandSelectedMaturity(this.controller.getSelectedTree());
	}
}
