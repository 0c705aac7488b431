/*
 * Select button handler for WatchOtherPanel: it opens the modal traders dialog and, once it
 * closes, calls the callback, which must already be set.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectListener implements ActionListener {
    private WatchOtherPanel panel;

    SelectListener(WatchOtherPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        panel.dialog.showDialog();
        panel.callback.refresh();
    }
}
