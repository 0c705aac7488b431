/*
 * Makes the search bar visible and swaps the toggle buttons so only the hide button stays enabled,
 * mirroring HideToolListener.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

final class ShowToolListener implements ActionListener {
	private JPanel panel;
	private JButton displayButton;
	private JButton hideButton;

	ShowToolListener(ExchangeFilterPanel owner, JPanel panel, JButton displaySearchToolButton,
			JButton hideSearchToolButton) {
		this.panel = panel;
		this.displayButton = displaySearchToolButton;
		this.hideButton = hideSearchToolButton;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.setVisible(true);
		// Disabling the display button while the bar is shown keeps exactly one toggle usable at a
		// time.
		displayButton.setEnabled(false);
		hideButton.setEnabled(true);

	}
}
