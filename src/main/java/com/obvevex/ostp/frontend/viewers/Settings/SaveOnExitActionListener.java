package com.obvevex.ostp.frontend.viewers.Settings;

import app.AppContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pushes the save-on-exit index (0 Ask, 1 Yes, 2 No) to AppContext whenever the combo box fires.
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
        AppContext.getInstance().setSaveOnExitOption(settingsPanel.saveOnExitComboBox.getSelectedIndex());
    }
}
