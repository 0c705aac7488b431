/*
 * Restores the import order viewer and its preference blocks from a loaded workspace. Whenever the
 * payload is non-null, doLoad first calls ensureAuxiliaryViewer, even if there are no descriptors.
 * It then walks the non-null descriptors: an open "Import Orders" entry positions the window, and
 * IOVPREFS_, IOVFONTS_ and IOV_LOCATION_ prefixed entries go to their registry handlers. isEnabled
 * follows a user setting.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;

public final class ImportOrderWorkspaceLoader extends WorkspaceItem {

    public ImportOrderWorkspaceLoader() {
        super("Import Order Viewer");
    }

    @Override
    public void doLoad(TypedEntity te) {
        WorkspaceObject object;

        TraderApp.showStatusMessage("Applying Loaded Workspace...Import Order Viewer Settings", false);

        {
            WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
            object = (WorkspaceObject) wdg.getData();
        }

        if (object != null) {

            // This runs before any descriptor is examined, so within one load it always precedes
            // the placeAuxiliaryViewer call below.
            TraderApp.getInstance().ensureAuxiliaryViewer();

            WorkSpace[] spaces;
            WorkSpace space;

            if (Values.isNotEmpty(spaces = object.getWorkSpaces())) {
                for (WorkSpace workSpace : spaces) {
                    space = workSpace;
                    if (space != null) {

                        // Grab the key values from the workspace descriptor
                        String componentName = space.componentName;
                        String componentId = space.id;

                        WorkSpaceRegistry componentRegistry = TraderApp.getViewerSettings();

                        // The name must match exactly and the trimmed id must be "1". An "Import
                        // Orders" entry with any other id matches none of the branches and is
                        // skipped.
                        if (space.componentName.equals("Import Orders") && componentId != null && componentId.trim().equals("1")) {

                            // We found an import order viewer to load
                            TraderApp.showStatusMessage("Applying Loaded Workspace...Import Order Viewer", false);
                            TraderApp.getInstance().placeAuxiliaryViewer(space.xPos, space.yPos, space.width, space.height);

                        } else if (componentName.startsWith("IOVPREFS_")) {
                            TraderApp.showStatusMessage("Applying Loaded Workspace...Import Order Viewer Settings", false);
                            // Each prefix is also its own registry key, so all entries sharing a
                            // prefix reach one handler, in array order.
                            WorkSpaceHandler iov = (componentRegistry.getWorkSpace("IOVPREFS_"));
                            iov.saveWorkSpace(space);

                        } else if (componentName.startsWith("IOVFONTS_")) {
                            TraderApp.showStatusMessage("Applying Loaded Workspace...Import Order Viewer Settings", false);
                            WorkSpaceHandler iov = (componentRegistry.getWorkSpace("IOVFONTS_"));
                            iov.saveWorkSpace(space);

                        } else if (componentName.startsWith("IOV_LOCATION_")) {
                            TraderApp.showStatusMessage("Applying Loaded Workspace...Import Order Viewer Settings", false);
                            // Location entries are stored through their handler like the other
                            // preferences; this branch does not move the window itself.
                            WorkSpaceHandler iov = (componentRegistry.getWorkSpace("IOV_LOCATION_"));
                            iov.saveWorkSpace(space);
                        }
                    }
                }
            }

        }

    }

    @Override
    public boolean isEnabled() {
        // The loader's enabled state is the IMPORT_ORDER_VIEWER_ENABLED user flag.
        return UserSettings.getInstance().IMPORT_ORDER_VIEWER_ENABLED;
    }

}
