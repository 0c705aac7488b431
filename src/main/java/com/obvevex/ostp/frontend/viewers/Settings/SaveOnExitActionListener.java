package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pushes the save-on-exit index (0 Ask, 1 Yes, 2 No) to TraderApp whenever the combo box fires.
 */
final class SaveOnExitActionListener implements ActionListener {
    private ViewerSettingsPanel settingsPanel;

    /**
     * Save on Exit
     */
    SaveOnExitActionListener(final ViewerSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        TraderApp.getInstance().setSaveOnExitOption(settingsPanel.saveOnExitComboBox.getSelectedIndex());
    }
}
