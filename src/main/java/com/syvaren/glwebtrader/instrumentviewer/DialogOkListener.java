/*
 * On each OK action, commits the given ColourSettingsPanel and then disposes the dialog, in that
 * order. The DepthLevelsDialog owner passed to the constructor is not stored.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Commits the colour settings and closes the dialog.
 */
final class DialogOkListener implements java.awt.event.ActionListener {

    private ColourSettingsPanel settings;
    private JDialog dialog;

    DialogOkListener(DepthLevelsDialog owner, ColourSettingsPanel settings, JDialog dialog) {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        this.settings.commit();
        this.dialog.dispose();
    }
}
