/*
 * Restores the status panel from a saved workspace entry by walking its workspace array and
 * dispatching on component name. An entry named exactly STATUS-PANEL-VIEWER sets the docked
 * frame's bounds. An entry whose name starts with STATUS_PANEL-PREF is stored in the status panel
 * settings handler, and that handler's flags then decide which status frames are shown and brought
 * to the front.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.StatusPanel;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.StatusPanelSettings;

public final class StatusPanelWorkspaceLoader extends WorkspaceItem {
    public StatusPanelWorkspaceLoader() {
        super("Status Panel");
    }

    @Override
    public final void doLoad(final TypedEntity wsde) {
        TraderApp.showStatusMessage("Applying Loaded Workspace...Status Panel Settings", false);


        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd == null) {
            return;
        }

        // Holds the handler fetched in the preference branch; it stays null when the array
        // contains no preference entry.
        StatusPanelSettings statusPanelPreferences = null;
        String componentName;
        WorkSpace[] wsa = wsd.getWorkSpaces();
        if (Values.isNotEmpty(wsa)) {
            for (WorkSpace w : wsa) {
                if (w != null) {
                    componentName = w.componentName;

                    if (componentName.equals("STATUS-PANEL-VIEWER")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Status Panel Viewer", false);
                        // The last argument is true only for an id of exactly 1; this loader does
                        // not trim the id, so " 1" gives false.
                        TraderApp.getInstance().getDockManager().setFrameBounds(
                                w.xPos,
                                w.yPos,
                                w.width,
                                w.height,
                                "1".equals(w.id)
                        );
                    } else if (componentName.startsWith("STATUS_PANEL-PREF")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Status Panel Settings", false);
                        // The handler is cast and used without a null check, so it must be
                        // registered under STATUS_PANEL-PREF.
                        statusPanelPreferences = (StatusPanelSettings) TraderApp.getInstance().getViewerSettings().getWorkSpace("STATUS_PANEL-PREF");
                        statusPanelPreferences.saveWorkSpace(w);
                        // The flags are read after saveWorkSpace. Each true flag makes one frame
                        // visible and raises it; a false flag leaves that frame as it is rather
                        // than hiding it.
                        if (statusPanelPreferences.isFlag1()) {
                            TraderApp.getInstance().getDockManager().getStatusPanel().getServerStatusNode().getFrame().setVisible(true);
                            TraderApp.getInstance().getDockManager().getStatusPanel().getServerStatusNode().getFrame().toFront();
                        }
                        if (statusPanelPreferences.isFlag2()) {
                            TraderApp.getInstance().getDockManager().getStatusPanel().getOrdersNode().getFrame().setVisible(true);
                            TraderApp.getInstance().getDockManager().getStatusPanel().getOrdersNode().getFrame().toFront();
                        }
                        if (statusPanelPreferences.isFlag3()) {
                            TraderApp.getInstance().getDockManager().getStatusPanel().getStaticDataNode().getFrame().setVisible(true);
                            TraderApp.getInstance().getDockManager().getStatusPanel().getStaticDataNode().getFrame().toFront();
                        }
                        if (statusPanelPreferences.isFlag5()) {
                            // The price provider frame comes from the price provider manager, not
                            // from the dock manager's status panel like the other frames.
                            StatusPanel statusPanelPriceViewer = TraderApp.getInstance().getPriceProviderManager();
                            statusPanelPriceViewer.getPanel().getFrame().setVisible(true);
                            statusPanelPriceViewer.getPanel().getFrame().toFront();
                        }
                        // The broadcaster frame also needs the broadcaster feature enabled, so
                        // flag 4 alone is not enough.
                        if (statusPanelPreferences.isFlag4() && UserSettings.getInstance().isBroadcasterEnabled()) {
                            TraderApp.getInstance().getDockManager().getStatusPanel().getBroadcasterNode().getFrame().setVisible(true);
                            TraderApp.getInstance().getDockManager().getStatusPanel().getBroadcasterNode().getFrame().toFront();
                        }

                    }
                }
            }
        }
    }
}
