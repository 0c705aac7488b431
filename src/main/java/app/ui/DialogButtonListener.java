/*
 * Shared OK/Cancel handler for a DialogPanel. It matches the action command, which is the button
 * text, stores the matching DialogResult in the panel and hides the panel's dialog; any other
 * command is ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogButtonListener implements ActionListener {
    private DialogPanel panel;

    DialogButtonListener(DialogPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("OK")) {
            panel.result = DialogResult.OK;
            panel.dialog.setVisible(false);
        } else if (event.getActionCommand().equals("Cancel")) {
            panel.result = DialogResult.CANCELLED;
            panel.dialog.setVisible(false);
        }
    }
}
