/*
 * Commits report locations to statusPanel from two sources: a path field losing focus, and the
 * Browse and Clear buttons of the CSV and HTML rows. Each source is matched by identity against
 * the panel's package-private fields. Field text is never written here; the panel writes it in
 * onPrefChanged for indexes 0 and 1.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ReportPathListener implements ActionListener, FocusListener {
    private ViewerSettingsPanel settingsPanel;

    ReportPathListener(final ViewerSettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void focusGained(final FocusEvent e) {
        //empty to implement focusListener
    }

    @Override
    public final void focusLost(final FocusEvent e) {
        Object eventSource;

        // Only the field that lost focus is committed, so typed text reaches statusPanel without
        // pressing Enter.
        if ((eventSource = e.getSource()) == settingsPanel.htmlPathField) {
            settingsPanel.statusPanel.setHtmlReportLocation(settingsPanel.htmlPathField.getText());
        }
        if (eventSource == settingsPanel.csvPathField) {
            settingsPanel.statusPanel.setCsvReportLocation(settingsPanel.csvPathField.getText());
        }
    }

    /**
     * Handles the actions of the 4 report buttons (clear, browse, clear, browse).
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        Object eventSource;

        // CSV Buttons
        if ((eventSource = e.getSource()) == settingsPanel.clearCsvButton) {
            // Clearing stores an empty string, not null.
            settingsPanel.statusPanel.setCsvReportLocation("");
            // Each branch returns because only one button can be the source of an event.
            return;
        }

        if (eventSource == settingsPanel.browseCsvButton) {
            String path;
            // The chooser starts from the field's current text; a null result leaves the stored
            // location unchanged.
            if ((path = TraderApp.getInstance().chooseDirectory(settingsPanel.csvPathField.getText(), TraderApp.getSettingsViewer())) != null) {
                settingsPanel.statusPanel.setCsvReportLocation(path);
            }
            return;
        }

        // HTML Buttons
        if (eventSource == settingsPanel.clearHtmlButton) {
            settingsPanel.statusPanel.setHtmlReportLocation("");
            return;
        }

        if (eventSource == settingsPanel.browseHtmlButton) {
            String path;
            if ((path = TraderApp.getInstance().chooseDirectory(settingsPanel.htmlPathField.getText(), TraderApp.getSettingsViewer())) != null) {
                settingsPanel.statusPanel.setHtmlReportLocation(path);
            }
        }
    }
}
