package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceProvider;

import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.ClientRegistry;

/**
 * Registers itself with the workspace registry on construction, so each new instance is another
 * registration.
 */
final public class NodeManagerWorkspace implements WorkspaceProvider {
    public NodeManagerWorkspace() {
        TraderApp.getWorkspaceRegistry().add(this);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getId() {
        return "Node Manager";
    }

    @Override
    public String getProviderName() {
        return "Node Manager";
    }

    @Override
    public TypedEntity toEntry() {
        // Id and name both map to "Node Manager"; the payload is the client's settings tree as JSON rather
        // than a WorkspaceObject.
        return new WorkspaceDataGeneric("Node Manager", "Node Manager", ClientRegistry.getSessionInfo().exportJson());
    }
}
