/*
 * Handles the window's close control with the same rule as the Close button: the dialog is
 * disposed only when no unread alert remains.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MessageViewerWindowListener extends WindowAdapter {
    private MessageViewerDialog dialog;

    MessageViewerWindowListener(final MessageViewerDialog dlg) {
      super();
			this.dialog = dlg;
    }

    public final void windowClosing(final WindowEvent ev) {
			// A false result means an unread alert was just selected, so the dialog beeps and
			// stays shown.
			final boolean hasUnseenMessages = dialog.model.scrollToUnseenAlert();
			if (! hasUnseenMessages) {
				Toolkit.getDefaultToolkit().beep();
				dialog.setVisible(true);
			} else {
			  dialog.dispose();
			}
    }
}
