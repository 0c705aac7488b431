/*
 * Applies saved main toolbar button settings from a loaded workspace. When the payload's settings
 * are MainToolBarButtonsSettings they are passed to the application menu bar; any other settings
 * are ignored.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.settings.MainToolBarButtonsSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class MainToolbarWorkspaceLoader extends WorkspaceItem {

    public MainToolbarWorkspaceLoader() {
        super("Main Toolbar");
    }

    @Override
    protected void doLoad(TypedEntity te) {

        WorkspaceObject object;

        {
            WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
            object = (WorkspaceObject) wdg.getData();
        }

        if (object != null) {
            Settings settings = object.getSettings();
            // instanceof is false for null, so null settings are rejected without a separate
            // check.
            if (settings instanceof MainToolBarButtonsSettings) {
                MainToolBarButtonsSettings toolBarSettings = (MainToolBarButtonsSettings) settings;
                TraderApp.getInstance().getMenuBar().applySettings(toolBarSettings);
            }
        }

    }

}
