package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that asks the controller to select the current contracts.
 */
final class SelectAction implements ActionListener {
	
	private AbstractContractPanel panel;

	SelectAction(AbstractContractPanel panel) {
		this.panel = panel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Selection is decided by the controller's current state, not by any contract held in this
		// panel.
		this.panel.controller.commitSelection();
	}
}
