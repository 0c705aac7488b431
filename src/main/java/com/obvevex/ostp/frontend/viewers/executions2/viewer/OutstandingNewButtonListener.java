/*
 * Handles the outstanding panel's New button; the handler does nothing and the panel argument is
 * not stored.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutstandingNewButtonListener implements ActionListener {

    OutstandingNewButtonListener(OutstandingExecutionsPanel panel) {
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // no action
    }

}
