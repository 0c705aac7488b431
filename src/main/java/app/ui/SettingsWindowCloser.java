/*
 * On a close request, saves the settings view's settings; because the hierarchy listener set
 * DO_NOTHING_ON_CLOSE, the frame itself stays open.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class SettingsWindowCloser extends WindowAdapter {
    private SettingsHierarchyListener listener;
    SettingsWindowCloser(SettingsHierarchyListener listener2) {
        this.listener = listener2;
    }
    @Override
    public final void windowClosing(WindowEvent evt) {
        listener.settingsView.saveSettings();
    }
}
