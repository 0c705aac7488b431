/*
 * Applies saved workspace manager viewer preferences: each entry whose component name starts with
 * WORKSPACE-MANAGER-PREF is handed to the handler registered under that name.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;

public final class WorkspaceManagerWorkspaceLoader extends WorkspaceItem {

    public WorkspaceManagerWorkspaceLoader() {
        super("Workspace Manager Viewer");
    }

    @Override
    public final void doLoad(TypedEntity wsde) {
        WorkSpace[] wsa;
        WorkSpaceHandler ws;
        WorkSpaceRegistry wrc;
        TraderApp.showStatusMessage("Applying Loaded Workspace...Workspace Manager Viewer Settings", false);
        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd == null) {
            return;
        }
        String componentName;
        WorkSpace w;
        wsa = wsd.getWorkSpaces();
        if (Values.isNotEmpty(wsa)) {
            for (WorkSpace workSpace : wsa) {
                w = workSpace;
                // Null entries are skipped, but a null componentName would throw at startsWith.
                if (w == null) continue;
                componentName = w.componentName;
                // The registry is fetched again for every entry, including entries that do not
                // match.
                wrc = TraderApp.getViewerSettings();
                if (componentName.startsWith("WORKSPACE-MANAGER-PREF")) {
                    TraderApp.showStatusMessage("Applying Loaded Workspace...Workspace Manager Viewer Settings", false);
                    ws = wrc.getWorkSpace("WORKSPACE-MANAGER-PREF");
                    // All matching entries go to the same handler in array order, so with two
                    // matches the second one is saved last.
                    ws.saveWorkSpace(w);
                }
            }
        }
    }
}
