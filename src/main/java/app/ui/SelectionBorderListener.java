/*
 * Keeps the selection border colour button's enabled state and the settings flag in step with the
 * checkbox, then repaints the table.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionBorderListener implements ChangeListener {

	private BlotterAppearancePanel panel;

	SelectionBorderListener(BlotterAppearancePanel f) {
		super();
		this.panel = f;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// Reads the model's selected state, so rollover or press changes just re-apply the same
		// value.
		AbstractButton rb = (AbstractButton) e.getSource();
		ButtonModel bm = rb.getModel();
		boolean enabled = bm.isSelected();
		panel.selectionBorderButton.setEnabled(enabled);
		panel.settings.setBlotterSelectionBorderEnabled(enabled);
		panel.blotter.repaint();
	}
}
