/*
 * Enables the quantity sample and the volume threshold field together, only while the watched
 * button is selected.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class QuantitySampleEnabler implements ChangeListener {
	private BlotterColourSettingsPanel owner;

	QuantitySampleEnabler(BlotterColourSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// The source must be an AbstractButton or the cast throws; rollover and press changes
		// re-apply the same state.
		AbstractButton rb = (AbstractButton) e.getSource();
		ButtonModel bm = rb.getModel();
		boolean enable = bm.isSelected();
		if (enable) {
			owner.quantitySample.setEnabled(true);
			owner.volumeThresholdField.setEnabled(true);
		} else {
			owner.quantitySample.setEnabled(false);
			owner.volumeThresholdField.setEnabled(false);
		}
	}
}
