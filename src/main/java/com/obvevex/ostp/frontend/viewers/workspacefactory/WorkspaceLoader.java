/*
 * Loads the saved state of one window class into its ClassWorkspaceEntry, under the entry's
 * provider name. It only stores the values; WorkspaceRegistry.applySettings later returns the
 * settings and applyTo applies the window settings.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

final public class WorkspaceLoader extends WorkspaceItem {
    private final ClassWorkspaceEntry entry;
    private final boolean enabled;

    WorkspaceLoader(ClassWorkspaceEntry entry, boolean enabled) {
        super(entry.getProviderName());
        this.entry = entry;
        this.enabled = enabled;
    }

    @Override
    public void doLoad(TypedEntity entity) {
        TraderApp.showStatusMessage("Applying Loaded Workspace..." + getName() + " Settings", false);
        WorkspaceObject object;
        if ((object = (WorkspaceObject) ((WorkspaceDataGeneric)entity).getData()) != null) {
            // Each part is copied only when present, so a missing part leaves whatever the entry
            // already held, such as window settings captured from a live window.
            if (object.getWindowSettings() != null) {
                WindowSettings windowSettings = object.getWindowSettings();
                entry.setWindowSettings(windowSettings);
            }

            if (object.getSettings() != null) {
                Settings settings = object.getSettings();
                entry.setSettings(settings);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
