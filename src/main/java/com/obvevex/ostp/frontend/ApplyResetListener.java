/*
 * Handles both buttons of FunctionKeyPanel and tells them apart by event source. APPLY checks the
 * F-key fields, writes them and the check-box states into shared settings, notifies the registered
 * listeners and redisplays. RESET only redisplays the stored values, so any edits are discarded.
 */
package com.obvevex.ostp.frontend;

import app.ui.GlobalFlags;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyResetListener implements ActionListener {
    private FunctionKeyPanel panel;

    ApplyResetListener(FunctionKeyPanel f) {
        this.panel = f;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Object source;
        if ((source = event.getSource()) == panel.applyButton) {
            // Indices 0 to 7 are the F1 to F8 fields; index 8, the clear field, is stored through
            // GlobalFlags.setMode below instead.
            for (int i = 0; i < panel.keyFields.length - 1; i++)
                (panel.keyValues[i]).setLabel(FunctionKeyPanel.validateField(panel.keyFields[i]));

            VolumeButtonConfig.setVolumeCumulative(panel.clearCheck.isSelected());
            // While auto-refresh is on, the mode is always "C", whatever the clear field holds.
            if (GlobalFlags.isAutoRefresh())
                GlobalFlags.setMode("C");
            else if (!GlobalFlags.isAutoRefresh())
                GlobalFlags.setMode(panel.clearField.getText());
            panel.fireListeners();
            VolumeButtonConfig.setCumulative(panel.cumulativeCheck.isSelected());
            // refresh rewrites every field from the stored values, so an entry that validateField
            // replaced with "0" now shows as "0".
            panel.refresh();
        } else if (source == panel.resetButton)
            panel.refresh();
    }
}
