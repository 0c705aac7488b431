/*
 * Copies the volume threshold field into the settings as a non-negative int after every key
 * release.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class VolumeThresholdKeyListener extends KeyAdapter {
	private BlotterColourSettingsPanel owner;

	VolumeThresholdKeyListener(BlotterColourSettingsPanel bap) {
		this.owner = bap;
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		String text = owner.volumeThresholdField.getText();
		int value;
		try {
			// Text that does not parse, or lies outside the int range, becomes 0, as do negatives:
			// "120" stores 120, while "-5" or "abc" stores 0.
			value = Integer.parseInt(text);
		} catch (Exception ex) {
			value = 0;
		}
		if (value < 0)
			value = 0;
		owner.settings.setVolumeColorThreshold(value);
	}
}
