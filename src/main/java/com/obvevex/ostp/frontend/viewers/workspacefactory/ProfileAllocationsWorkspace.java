/*
 * Workspace provider for profile allocations. It adds itself to the application's workspace
 * registry when constructed. Its toEntry wraps the application's PTA settings in a WorkspaceObject
 * holding only settings, with id and name both "Profile Allocations".
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

final public class ProfileAllocationsWorkspace implements WorkspaceProvider {
    public ProfileAllocationsWorkspace() {
        TraderApp.getWorkspaceRegistry().add(this);
    }

    @Override
    public int getPriority() {
        return 500;
    }

    @Override
    public String getId() {
        return "Profile Allocations";
    }

    @Override
    public String getProviderName() {
        return "Profile Allocations";
    }

    @Override
    public TypedEntity toEntry() {
        WorkspaceObject settings = new WorkspaceObject(TraderApp.getInstance().getPtaSettings());
        return new WorkspaceDataGeneric("Profile Allocations", "Profile Allocations", settings);
    }
}
