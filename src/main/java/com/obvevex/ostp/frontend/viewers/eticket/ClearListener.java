/*
 * Clear button handler for WatchOtherPanel: it resets the dialog, then calls the panel's callback,
 * which must already be set.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener implements ActionListener {
    private WatchOtherPanel panel;

    ClearListener(WatchOtherPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.dialog.reset();
        panel.callback.refresh();
    }
}
