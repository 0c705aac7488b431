/*
 * Hands saved window settings from a workspace entry to the settings viewer, and stops early when
 * the entry has no data or no settings.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class SettingsViewerWorkspaceLoader extends WorkspaceItem {

    public SettingsViewerWorkspaceLoader() {
        super("Settings Viewer");

    }

    @Override
    public final void doLoad(final TypedEntity wsde) {
        TraderApp.showStatusMessage("Applying Loaded Workspace...Settings Viewer Settings", false);
        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd == null) {
            return;
        }
        Settings s = wsd.getSettings();
        if (s == null) {
            return;
        }
        // The cast is unchecked, so a non-null settings object of any type other than
        // WindowSettings throws ClassCastException here.
        TraderApp.getSettingsViewer().setWindowSettings((WindowSettings)s);
    }
}
