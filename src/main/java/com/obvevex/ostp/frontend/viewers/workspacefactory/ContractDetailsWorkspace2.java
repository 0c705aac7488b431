/*
 * Applies the contract details viewer's part of a saved workspace. The entity's data is read as a
 * WorkspaceObject. Each non-null WorkSpace entry whose component name starts with one of two
 * prefixes is passed to the WorkSpaceHandler that the viewer-settings registry holds under that
 * prefix, and all other entries are ignored.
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

final public class ContractDetailsWorkspace2 extends WorkspaceItem {
    public ContractDetailsWorkspace2() {
        super("Contract Details Viewer");
    }

    @Override
    public void doLoad(TypedEntity entity) {
        int i;
        TraderApp.showStatusMessage("Applying Loaded Workspace...Contract Details Viewer Settings", false);
        WorkspaceObject object;
        WorkSpace[] workSpaces;
        // Nothing is applied when the data object is null or its WorkSpace array fails
        // Values.isNotEmpty.
        if ((object = (WorkspaceObject) ((WorkspaceDataGeneric)entity).getData()) != null && Values.isNotEmpty(workSpaces = object.getWorkSpaces())) {
            WorkSpace[] spaces = workSpaces;
            int length = workSpaces.length;

            for (i = 0; i < length; ++i) {
                WorkSpace workSpace;
                if ((workSpace = spaces[i]) != null) {
                    String componentName = workSpace.componentName;
                    WorkSpaceRegistry registry = TraderApp.getViewerSettings();
                    // The prefix, not the full name, is the handler key: CONTRACT-DETAILS-FONTS_
                    // followed by any suffix goes to the CONTRACT-DETAILS-FONTS_ handler. The PREF
                    // test has no separator, so it also catches a name such as
                    // CONTRACT-DETAILS-PREFS.
                    if (componentName.startsWith("CONTRACT-DETAILS-FONTS_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Contract Details Viewer Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("CONTRACT-DETAILS-FONTS_");
                        handler.saveWorkSpace(workSpace);
                    } else if (componentName.startsWith("CONTRACT-DETAILS-PREF")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...Contract Details Settings", false);
                        WorkSpaceHandler handler = registry.getWorkSpace("CONTRACT-DETAILS-PREF");
                        handler.saveWorkSpace(workSpace);
                    }
                }
            }
        }
    }
}
