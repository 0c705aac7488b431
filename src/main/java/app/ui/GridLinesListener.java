/*
 * Turns table grid lines on or off to follow a checkbox, storing the choice in the settings first.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class GridLinesListener implements ItemListener {

	private BlotterAppearancePanel panel;

	private JCheckBox checkBox;

	GridLinesListener(BlotterAppearancePanel mainForm, JCheckBox gridLinesBox) {
		super();
		this.panel = mainForm;
		this.checkBox = gridLinesBox;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		panel.settings.setBlotterGridLinesEnabled(checkBox.isSelected());
		// Applies the value read back from the settings, so the table shows whatever the settings
		// object ended up holding.
		panel.blotter.setShowGrid(panel.settings.isBlotterGridLinesEnabled());
	}

}
