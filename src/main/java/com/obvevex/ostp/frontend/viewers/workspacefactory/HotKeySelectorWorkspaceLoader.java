/*
 * Restores hot key selector preferences from a loaded workspace. doLoad walks the non-null
 * descriptors of the WorkspaceDataGeneric payload. Every entry whose name begins with ASEL-HK goes
 * to the single handler registered as ASEL-HK-P_, which saves or loads it depending on the full
 * name. isEnabled follows a user setting.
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

public final class HotKeySelectorWorkspaceLoader extends WorkspaceItem {

    public HotKeySelectorWorkspaceLoader() {
        super("HotKeySelector");
    }

    @Override
    public void doLoad(TypedEntity te) {
        WorkspaceObject object;
        WorkSpace[] spaces;
        WorkSpace space;

        TraderApp.showStatusMessage("Applying Loaded Workspace...HotKeySelector Settings", false);

        WorkspaceDataGeneric wdg = ((WorkspaceDataGeneric) te);
        object = (WorkspaceObject) wdg.getData();

        if ((object != null) && (Values.isNotEmpty(spaces = object.getWorkSpaces()))) {
            for (WorkSpace workSpace : spaces) {
                space = workSpace;
                if (space != null) {


                    // The registry is fetched for each descriptor, but it serves all of them.
                    WorkSpaceRegistry componentRegistry = TraderApp.getViewerSettings();
                    // Grab the key values from the workspace descriptor
                    String componentName = space.componentName;
                    // The ASEL-HK prefix also covers names beginning ASEL-HK-P_ and ASEL-HKPREFS,
                    // so all of these reach the same handler.
                    if (componentName.startsWith("ASEL-HK") || componentName.startsWith("ASEL-HK-P_")) {
                        TraderApp.showStatusMessage("Applying Loaded Workspace...HotKey Selector Settings", false);
                        WorkSpaceHandler selectorPrefs = componentRegistry.getWorkSpace("ASEL-HK-P_");
                        // For example, ASEL-HKPREFS_1 is passed to saveWorkSpace, while
                        // ASEL-HK-P_1 or any other ASEL-HK name is passed to loadWorkSpace.
                        if (componentName.startsWith("ASEL-HKPREFS")) {
                            selectorPrefs.saveWorkSpace(space);
                        } else {
                            selectorPrefs.loadWorkSpace(space);
                        }

                    }


                }
            }
        }
    }

    @Override
    protected boolean isEnabled() {
        // The loader's enabled state is the HOTKEY_ACCOUNT_CHOOSER_ENABLED user flag.
        return UserSettings.getInstance().HOTKEY_ACCOUNT_CHOOSER_ENABLED;
    }

}
