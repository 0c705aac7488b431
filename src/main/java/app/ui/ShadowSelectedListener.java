/*
 * Stores the selected-line shadow checkbox state in the settings and repaints the table so the
 * change shows.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class ShadowSelectedListener implements ItemListener {

	private BlotterAppearancePanel panel;

	private JCheckBox checkBox = null;

	ShadowSelectedListener(BlotterAppearancePanel f,
			JCheckBox shadowSelectedCheckBox) {
		super();
		this.panel = f;
		this.checkBox = shadowSelectedCheckBox;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Reads the checkbox held here rather than the event's state.
		panel.settings.setShadowSelectedEnabled(checkBox.isSelected());
		panel.blotter.repaint();
	}

}
