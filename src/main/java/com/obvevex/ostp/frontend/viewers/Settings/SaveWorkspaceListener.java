package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pushes the chosen save-on-exit index (0 Ask, 1 Yes, 2 No) to TraderApp whenever the combo box
 * fires.
 */
final class SaveWorkspaceListener implements ActionListener {
    private ViewerSettingsPanel settingsPanel;

    SaveWorkspaceListener(final ViewerSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }


    /**
     * Change the option.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        TraderApp.getInstance().setSaveOnExitOption(settingsPanel.saveOnExitComboBox.getSelectedIndex());

    }
}
