/*
 * Forwards the export combo box's selected index to statusPanel as a decimal string each time the
 * box fires.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportOptionListener implements ActionListener {
    private ViewerSettingsPanel settingsPanel;

    ExportOptionListener(final ViewerSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Index 2 becomes "2"; with nothing selected the index is -1 and "-1" is sent.
        settingsPanel.statusPanel.setExportOption(settingsPanel.exportOptionComboBox.getSelectedIndex() + "");
    }
}
