/*
 * Handles the Sounds button by clearing the cache of the context returned by
 * ContextHolder.getContext().
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundsButtonListener implements ActionListener {
    SoundsButtonListener(final ETicketSettingsPanel settingsPanel) {
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
	    ContextHolder.getContext().clearCache();
    }
}
