/*
 * Enables the validity sample of a BlotterColourSettingsPanel only while the watched button is
 * selected.
 */
package app.ui;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ValiditySampleEnabler implements ChangeListener {
	private BlotterColourSettingsPanel owner;

	ValiditySampleEnabler(BlotterColourSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		// The source must be an AbstractButton or the cast throws; only its selected state decides
		// the result.
		AbstractButton rb = (AbstractButton) e.getSource();
		ButtonModel bm = rb.getModel();
		boolean enable = bm.isSelected();
		if (enable) {
			owner.validitySample.setEnabled(true);
		} else {
			owner.validitySample.setEnabled(false);
		}
	}
}
