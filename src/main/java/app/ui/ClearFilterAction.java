package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the text of the filter text field in the list panel.
 */
final class ClearFilterAction implements ActionListener {

	private ContractListPanel panel;

	ClearFilterAction(ContractListPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Null clears the field to empty text, after which its background is reset and the icon
		// reset to its inactive form.
		this.panel.filterField.setText(null);
		TreeContext.markFieldBackground(this.panel.filterField);
		this.panel.updateClearIcon();
	}
}
