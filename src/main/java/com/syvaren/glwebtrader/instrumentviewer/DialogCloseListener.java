/*
 * Cancel handler that disposes the given dialog without touching any settings; the
 * DepthLevelsDialog owner argument is not stored.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Closes the dialog without applying changes.
 */
final class DialogCloseListener implements java.awt.event.ActionListener {

    private JDialog dialog;

    DialogCloseListener(DepthLevelsDialog owner, JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
