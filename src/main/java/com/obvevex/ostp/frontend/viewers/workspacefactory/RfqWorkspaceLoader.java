/*
 * Applies saved RFQ settings to the primary ticket window fetched from the application instance.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.RfqPanel;
import app.ui.RfqWindow;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.settings.RFQSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class RfqWorkspaceLoader extends WorkspaceItem {
    public RfqWorkspaceLoader() {super("RFQ Viewer");}

    @Override
    protected final void doLoad(final TypedEntity wsde) {
        RfqWindow rfqWindow;
        TraderApp contextInstance = TraderApp.getInstance();
        // The window is fetched before the data check but is dereferenced only when RFQSettings
        // are present.
        rfqWindow = contextInstance.getPrimaryTicketPanel();
        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd == null) {
            return;
        }
        Settings s = wsd.getSettings();
        // Anything other than RFQSettings leaves the window unchanged.
        if (s != null && (s instanceof RFQSettings)) {
            RFQSettings rfqSettings = (RFQSettings)s;
            RfqWindow rfqWindowFinal = rfqWindow;
            RfqPanel rfqPanel = rfqWindow.getViewer();
            // The settings reach the window's viewer panel first; then the settings object applies
            // itself to the window.
            rfqPanel.applySettings(rfqSettings);
            rfqSettings.applySettings(rfqWindowFinal);
        }
    }
}
