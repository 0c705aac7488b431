/*
 * Drives the LoadingPanel's Cancel/Reload button, using its current text as the state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener {

    private LoadingPanel panel;

    ReloadActionListener(final LoadingPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(final ActionEvent e) {
        // Any text other than "Cancel" counts as Reload; showStatus sets "Reload" when a load
        // ends.
        if (this.panel.cancelButton.getText().equals("Cancel")) {
            this.panel.cancelLoading();
            this.panel.cancelButton.setText("Reload");
        } else {
            // Rows and events are cleared first, so reloaded data replaces the old rows instead of
            // adding to them.
            this.panel.reset();
            this.panel.progressBar.setIndeterminate(true);
            this.panel.startLoading();
            this.panel.cancelButton.setText("Cancel");
        }
    }
}
