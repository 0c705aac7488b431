/*
 * Copies the error dialog's message and details text, separated by a blank line, to the system
 * clipboard as plain text when the button fires.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyToClipboardListener implements ActionListener {
	private ErrorDialog dialog;

	CopyToClipboardListener(ErrorDialog errorDialog) {
		this.dialog = errorDialog;
	}

	public final void actionPerformed(ActionEvent event) {
		String text = dialog.messageArea.getText() + "\n\n" + dialog.detailsArea.getText();
		StringSelection textToCopy = new StringSelection(text);
		Toolkit kit = Toolkit.getDefaultToolkit();
		Clipboard clippy = kit.getSystemClipboard();
		// The selection is also passed as its own clipboard owner.
		clippy.setContents(textToCopy, textToCopy);
	}
}
