package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Mirrors the internal status checkbox into TraderApp; fires on both select and deselect.
 */
final class InternalStatusListener implements ItemListener {
    private ViewerSettingsPanel settingsPanel;

    /**
     * Internal Status Listener; expand the status panel.
     */
    InternalStatusListener(final ViewerSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // Reads the checkbox rather than the event so the value matches the current widget state.
        TraderApp.getInstance().setStatusPanelExpanded(settingsPanel.internalStatusCheckBox.isSelected());
    }
}
