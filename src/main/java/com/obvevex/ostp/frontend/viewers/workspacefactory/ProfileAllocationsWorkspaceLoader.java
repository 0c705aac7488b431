/*
 * Applies saved post-trade allocation profile settings from a workspace entry to the application;
 * the loader is active only while the allocation profiles user setting is on.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.allocationprofile.PTASettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class ProfileAllocationsWorkspaceLoader extends WorkspaceItem {
    public ProfileAllocationsWorkspaceLoader() {
        super("Profile Allocations");
    }


    @Override
    public final void doLoad(final TypedEntity wsde) {
        PTASettings pta;
        // The status message is shown before the data check, so it appears even when the entry
        // holds nothing.
        TraderApp.showStatusMessage("Applying Loaded Workspace...Profile Allocations Settings", false);
        WorkspaceObject wsd = (WorkspaceObject)((WorkspaceDataGeneric)wsde).getData();
        if (wsd == null) {
            return;
        }
        Settings s = wsd.getSettings();
        // Settings of any other type, or no settings, are ignored, and the current profile
        // settings stay in place.
        if (s != null && (s instanceof PTASettings)) {
            pta = (PTASettings)s;
            TraderApp.getInstance().setPtaSettings(pta);
        }
    }

    @Override
    public final boolean isEnabled() {
        return UserSettings.getInstance().POST_TRADE_ALLOCATION_PROFILES_ENABLED;
    }
}
