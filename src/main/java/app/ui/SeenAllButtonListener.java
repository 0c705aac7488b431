/*
 * Marks every message in the viewer as seen when Seen All is pressed, firing an update for each
 * changed row.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SeenAllButtonListener implements ActionListener {
    private MessageViewerDialog dialog;

    SeenAllButtonListener(final MessageViewerDialog dlg) {
      this.dialog = dlg;
    }

    public final void actionPerformed(final ActionEvent e) {
			dialog.model.markAllSeen();
    }

}
