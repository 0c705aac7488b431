package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Selector updates filter text when character is released.
 */
final class FilterKeyListener extends KeyAdapter {

	private ContractListPanel panel;

	FilterKeyListener(ContractListPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void keyReleased(KeyEvent evt) {
		// Runs on key release so the field already contains the typed character when its
		// background is marked.
		TreeContext.markFieldBackground(this.panel.filterField);
		this.panel.updateClearIcon();
	}
}
