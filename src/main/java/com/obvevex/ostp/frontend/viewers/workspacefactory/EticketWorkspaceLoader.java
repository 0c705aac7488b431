/*
 * Restores the e-ticket window and its preference blocks from a loaded workspace. doLoad walks
 * each non-null WorkSpace descriptor of the WorkspaceDataGeneric payload and dispatches on
 * componentName. An open "E-Tickets" entry places the window, and ETICKET-PREFS_ and
 * ETICKET-FONTS_ prefixed entries go to their registry handlers through saveWorkSpace. The
 * EVPREFS_0 entry is applied through TableWorkSpaceSettings. isEnabled ties the loader to a user
 * setting.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.TableWorkSpaceSettings;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;

public final class EticketWorkspaceLoader extends WorkspaceItem {

    public EticketWorkspaceLoader() {
        super("Eticket Viewer");
    }

    @Override
    public void doLoad(TypedEntity te) {
        {
            WorkspaceObject object;
            WorkSpace[] spaces;
            WorkSpace space;

            TraderApp.showStatusMessage("Applying Loaded Workspace...Eticket Viewer Settings", false);

            WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
            object = (WorkspaceObject) wdg.getData();

            if ((object != null) && (Values.isNotEmpty(spaces = object.getWorkSpaces()))) {
                for (WorkSpace workSpace : spaces) {
                    space = workSpace;
                    if (space != null) {

                        // Grab the key values from the workspace descriptor
                        String componentName = space.componentName;
                        String componentId = space.id;

                        // Both checks are needed: the name must match exactly and the trimmed id
                        // must be "1". An "E-Tickets" entry with id "0" or null matches none of
                        // the later branches either, so it is ignored.
                        if (componentName.equals("E-Tickets") && componentId != null && componentId.trim().equals("1")) {

                            // We found an ETicket viewer to load
                            TraderApp.showStatusMessage("Applying Loaded Workspace...ETicket Viewer", false);
                            // Position and size are taken straight from the descriptor's xPos,
                            // yPos, width and height.
                            TraderApp.getInstance().placeETicket(space.xPos, space.yPos, space.width, space.height);
                        } else if (componentName.startsWith("ETICKET-PREFS_")) {
                            TraderApp.showStatusMessage("Applying Loaded Workspace...ETicket Settings", false);
                            // The prefix doubles as the registry key, so all ETICKET-PREFS_
                            // entries reach one handler, in array order.
                            WorkSpaceHandler eTicketSettings = TraderApp.getViewerSettings().getWorkSpace("ETICKET-PREFS_");
                            eTicketSettings.saveWorkSpace(space);

                        } else if (componentName.startsWith("ETICKET-FONTS_")) {
                            TraderApp.showStatusMessage("Applying Loaded Workspace...ETicket Settings", false);
                            WorkSpaceHandler eTicketFontSettings = TraderApp.getViewerSettings().getWorkSpace("ETICKET-FONTS_");
                            eTicketFontSettings.saveWorkSpace(space);

                        } else if (Values.equalsNullSafe(space.componentName, "EVPREFS_0")) {
                            ((TableWorkSpaceSettings) TraderApp.getViewerSettings().getWorkSpace("EVPREFS_")).applyWorkSpace(space);

                        }

                    }
                }
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // The loader's enabled state is the ETICKET_EXTERNAL_WINDOW_ENABLED user flag.
        return UserSettings.getInstance().ETICKET_EXTERNAL_WINDOW_ENABLED;
    }

}
