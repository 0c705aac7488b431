/*
 * Hides the search bar and swaps the enabled states of the two toggle buttons so only the display
 * button stays usable; ShowToolListener does the reverse.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

final class HideToolListener implements ActionListener {
	private JPanel panel;
	private JButton hideButton;
	private JButton displayButton;

	HideToolListener(ExchangeFilterPanel owner, JPanel panel, JButton hideSearchToolButton,
			JButton displaySearchToolButton) {
		this.panel = panel;
		this.hideButton = hideSearchToolButton;
		this.displayButton = displaySearchToolButton;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.setVisible(false);
		// Disabling this button leaves exactly one toggle usable while the bar is hidden.
		hideButton.setEnabled(false);
		displayButton.setEnabled(true);

	}
}
