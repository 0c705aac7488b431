/*
 * Forwards a button or menu action to the owner of an ActionComboPanel by passing along a command
 * string fixed when the listener is created.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommandListener implements ActionListener {

	private ActionComboPanel panel;
	private String command;

	/**
	 * Keeps the panel and the command for the life of the listener; every action event reuses the
	 * same command.
	 */
	CommandListener(ActionComboPanel panel, String command) {
		this.panel = panel;
		this.command = command;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.owner.updateSelection(command);
	}

}
