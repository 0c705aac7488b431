package app.ui;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

/**
 * Listener interface for receiving workspace lists.
 */
public interface WorkspaceListener {

    /**
     * Called with the provided list of WorkspaceInfo.
     *
     * @param list The workspace list.
     */
    void workspaceListUpdated(WorkspaceInfo[] list);

    /**
     * Called with a name and the provided list of WorkspaceInfo.
     *
     * @param name The name of the workspace list
     * @param list The workspace list.
     */
    void namedWorkspaceListUpdated(String name, WorkspaceInfo[] list);

}
