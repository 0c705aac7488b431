/*
 * Applies saved window settings to the secondary ticket window; entries without data, or with a
 * settings object of another type, change nothing.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.RfxViewerWindow;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class RfxWorkspaceLoader extends WorkspaceItem {
    public RfxWorkspaceLoader() {super("RFX Viewer");}

    @Override
    protected final void doLoad(final TypedEntity wsde) {

        TraderApp contextInstance = TraderApp.getInstance();
        // The window is fetched before the data check, so the lookup happens even for empty
        // entries.
        RfxViewerWindow rfxWindow = contextInstance.getSecondaryTicketPanel();
        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd == null) {
            return;
        }
        Settings s = wsd.getSettings();
        if (s != null && (s instanceof WindowSettings)) {
            WindowSettings windowSettings = (WindowSettings)s;
            windowSettings.applySettings(rfxWindow);
        }
    }
}
