/*
 * Opens a directory chooser when a report path field is double-clicked and stores the chosen path
 * in statusPanel for the matching CSV or HTML location.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ReportPathMouseListener extends MouseAdapter {
    private ViewerSettingsPanel settingsPanel;

    ReportPathMouseListener(final ViewerSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void mouseClicked(final MouseEvent e) {
        // The count must equal 2, so a triple click, reported with count 3, does not reopen the
        // chooser.
        if (e.getClickCount() == 2 && e.getSource() == settingsPanel.csvPathField) {
            String path = TraderApp.getInstance().chooseDirectory(settingsPanel.csvPathField.getText(), TraderApp.getSettingsViewer());
            // A null result from the chooser keeps the previous location.
            if (path != null) {
                settingsPanel.statusPanel.setCsvReportLocation(path);
            }
        }

        if (e.getClickCount() == 2 && e.getSource() == settingsPanel.htmlPathField) {
            String path = TraderApp.getInstance().chooseDirectory(settingsPanel.htmlPathField.getText(), TraderApp.getSettingsViewer());
            if (path != null) {
                settingsPanel.statusPanel.setHtmlReportLocation(path);
            }
        }
    }
}
