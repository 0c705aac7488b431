package app.ui;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import java.io.IOException;

import org.owasp.esapi.errors.ValidationException;

/**
 * Workspace actions.
 */
public interface WorkspaceActions {

  /**
   * Delete the selected workspace.
   */
  void deleteWorkspace(final String selectedUser, final String selectedWorkspace);

  /**
   * Set the selected workspace as default.
   */
  void setDefaultWorkspace(final String selectedUser, final String selectedWorkspace);

  /**
   * Rename the selected workspace.
   */
  void renameWorkspace(final String selectedUser, final String selectedWorkspace, final String workspaceName);

  /**
   * Rollback the selected workspace.
   */
  void rollbackWorkspace(final String selectedUser, final int selectedHistoryId);

  /**
   * Import the selected workspace.
   */
  void importWorkspace(final String selectedUser, final String workspaceKey, final String workspaceName, final byte[] workspaceXML, final boolean installWFPath);

  /**
   * Export the given workspaces to the selected folder.
   *
   * @param selectedUser User name.
   * @param selectedWorkspaces Workspaces to export.
   * @param doExportHistory True if the history is to be exported; otherwise false.
   */
  void exportWorkspaces(final String selectedUser, final WorkspaceInfo[] selectedWorkspaces, final boolean doExportHistory, final String workspacePath) throws IOException, ValidationException;

  /**
   * Export the workspace to the selected folder.
   */
  void exportWorkspace(String selectedUser, int selectedHistoryId, String selectedWorkspace, String workspacePath);

  /**
   * Adds a workspace listener.
   *
   * @param listener Workspace listener.
   */
  void addListener(final WorkspaceListener listener);

}
