/*
 * Mirrors the Selected Rows Only checkbox into statusPanel as "1" or "0", the same encoding
 * onPrefChanged decodes for index 9.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectedRowsListener implements ItemListener {
    private ViewerSettingsPanel settingsPanel;

    SelectedRowsListener(final ViewerSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Runs on changes made from code as well as clicks.
        settingsPanel.statusPanel.setSelectedRowsOnly(settingsPanel.selectedRowsCheckBox.isSelected() ? "1" : "0");
    }
}
