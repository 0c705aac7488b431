/*
 * Enables the better-fill and worse-fill samples of a BlotterColourSettingsPanel exactly while the
 * watched button is selected.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FillSampleEnabler implements ChangeListener {
	private BlotterColourSettingsPanel owner;

	FillSampleEnabler(BlotterColourSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// The source must be an AbstractButton or the cast throws; rollover and press changes also
		// arrive here, but only the selected state decides the result.
		AbstractButton rb = (AbstractButton) e.getSource();
		ButtonModel bm = rb.getModel();
		boolean enable = bm.isSelected();
		if (enable) {
			owner.betterFillSample.setEnabled(true);
			owner.worseFillSample.setEnabled(true);
		} else {
			owner.betterFillSample.setEnabled(false);
			owner.worseFillSample.setEnabled(false);
		}
	}
}
