package app.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user for a new name in a modal dialog that starts from the current name.
 */
final class NamePrompt {

	private NamePrompt() {
	}

	/**
	 * @return the entered name without surrounding blanks, or null when the dialog is cancelled or
	 *         the name is left blank
	 */
	static String promptForName(final Component owner, final String currentName) {
		// With no icon and no choice list, the dialog shows a free text field filled with the
		// current name.
		final Object entered = JOptionPane.showInputDialog(owner, "New name:", "Rename", JOptionPane.PLAIN_MESSAGE, null, null,
				currentName);
		// Cancelling gives a null result, which is treated the same as a blank name.
		return entered != null && Values.isNotBlank(entered.toString()) ? entered.toString().trim() : null;
	}
}
