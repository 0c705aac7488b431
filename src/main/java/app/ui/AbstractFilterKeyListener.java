package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Selector updates filter text when character is released.
 */
final class AbstractFilterKeyListener extends KeyAdapter {

	private AbstractContractPanel panel;

	AbstractFilterKeyListener(AbstractContractPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void keyReleased(KeyEvent evt) {
		// Marked on key release so the background reflects the text including the last keystroke.
		TreeContext.markFieldBackground(this.panel.filterField);
		this.panel.updateClearIcon();
	}
}
