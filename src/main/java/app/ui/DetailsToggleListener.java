/*
 * Flips the error dialog's details pane, showing it if hidden and hiding it if shown, based on the
 * scroll pane's visibility.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DetailsToggleListener implements ActionListener {
	private ErrorDialog dialog;

	DetailsToggleListener(ErrorDialog errorDialog) {
		this.dialog = errorDialog;
	}

	public final void actionPerformed(ActionEvent event) {
		dialog.setDetailsVisible(dialog.detailsScroll.isVisible() == false);
	}
}
