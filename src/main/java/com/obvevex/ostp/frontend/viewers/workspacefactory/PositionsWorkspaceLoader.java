/*
 * Restores the positions viewer from a saved workspace entry. It applies any stored position
 * viewer settings to the Positions module, then reopens the positions window at the saved bounds.
 * The loader is active only while the position viewer user setting is on.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.PositionViewerPlugin;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.positionviewer.PositionViewerSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class PositionsWorkspaceLoader extends WorkspaceItem {

    @Override
    public final void doLoad(
        final TypedEntity wsde) {

        // The module is fetched before the data check, so the lookup happens even when the entry
        // carries no data.
        PositionViewerPlugin pv = (PositionViewerPlugin)TraderApp.getInstance().getModuleManager().getModule("Positions");

        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd == null) {
            return;
        }
        Settings s = wsd.getSettings();
        if ((s != null) && (s instanceof PositionViewerSettings)) {
            pv.setSettings((PositionViewerSettings)s);
        }

        WorkSpace[] wsa = wsd.getWorkSpaces();
        if (Values.isNotEmpty(wsa)) {
            for (WorkSpace w : wsa) {
                if (w == null) {
                    continue;
                }
                String componentName = w.componentName;
                String id = w.id;
                int xPos = (w.xPos);
                int yPos = (w.yPos);
                int width = (w.width);
                int height = (w.height);
                // componentName must be non-null here, because equals is called on it directly.
                if (componentName.equals("Positions")) {
                    // Only an id that trims to 1 opens the window; for example, id " 1 " with
                    // bounds 10, 20, 800, 600 opens it at x 10, y 20 with a size of 800 by 600,
                    // while id 2 is ignored.
                    if ((id != null) && (id.trim().equals("1"))) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Positions", false);
                        TraderApp.getInstance().openPositionWindow(xPos, yPos, width, height);
                    }
                }
            }
        }


    }

    public PositionsWorkspaceLoader() {
        super("Positions");
    }

    @Override
    public final boolean isEnabled() {
        return UserSettings.getInstance().MEME_POSITION_VIEWER_ENABLED;
    }
}
