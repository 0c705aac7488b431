package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the text of the filter text field in the panel.
 */
final class AbstractClearFilterAction implements ActionListener {

	private AbstractContractPanel panel;

	AbstractClearFilterAction(AbstractContractPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Delegates to clearFilter, which empties the field, reapplies the filter and resets the
		// icon.
		this.panel.clearFilter();
	}
}
