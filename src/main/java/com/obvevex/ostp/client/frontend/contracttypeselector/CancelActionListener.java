/*
 * Closes the selector dialog without touching the shared result list, so a Cancel press makes
 * showDialog return an empty list.
 */
package com.obvevex.ostp.client.frontend.contracttypeselector;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CancelActionListener implements ActionListener {
	private JDialog dialog;

	CancelActionListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
