/*
 * Disables FunctionKeyPanel's clear-value field while the Clear box is ticked and enables it
 * otherwise, the same rule refresh applies from VolumeButtonConfig.
 */
package com.obvevex.ostp.frontend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearToggleListener implements ActionListener {
    private FunctionKeyPanel panel;

    ClearToggleListener(FunctionKeyPanel f) {
        this.panel = f;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (panel.clearCheck.isSelected())
            panel.clearField.setEnabled(false);
        else
            panel.clearField.setEnabled(true);
    }
}
