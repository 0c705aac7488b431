/*
 * Button listener that hides the error dialog and then disposes it, releasing its native window
 * resources.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener2 implements ActionListener {
	private ErrorDialog dialog;

	CloseDialogListener2(ErrorDialog errorDialog) {
		this.dialog = errorDialog;
	}

	public final void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
		dialog.dispose();
	}
}
