/*
 * Handles the viewer's Close button: the dialog is disposed only when no unread warning, error or
 * fatal message is left to select.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener implements ActionListener {
    private MessageViewerDialog dialog;

    CloseButtonListener(final MessageViewerDialog dlg) {
      this.dialog = dlg;
    }

    public final void actionPerformed(final ActionEvent e) {
			// scrollToUnseenAlert returns false after selecting an unread alert, so the dialog
			// beeps and stays shown.
			final boolean hasUnseenMessages = dialog.model.scrollToUnseenAlert();
			if (! hasUnseenMessages) {
				Toolkit.getDefaultToolkit().beep();
				dialog.setVisible(true);
			} else {
  		  dialog.dispose();
      }
    }

}
