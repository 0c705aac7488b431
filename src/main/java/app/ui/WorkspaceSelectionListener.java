package app.ui;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Is notified when the selection has changed.
 */
final class WorkspaceSelectionListener implements ListSelectionListener {
  
  /**
   * workspace panel
   */
  private WorkspacePanel2 panel;
  
  /**
   * Workspace Name
   */
  private String workspaceName;

  /**
   * Create new workspace selection listener.
   * 
   * @param panel The workspace panel.
   * @param workspaceName Workspace Name
   */
  WorkspaceSelectionListener(final WorkspacePanel2 panel, final String workspaceName) {
    this.panel = panel;
    this.workspaceName = workspaceName;
  }

  /**
   * Fires the selected workspace property change.
   * 
   * @param e List selection event.
   */
  @Override
  public final void valueChanged(final ListSelectionEvent e) {
    // Ignore interim selections while the selection is adjusting.
    if (!e.getValueIsAdjusting()) {
      if (panel.hasSelection()) {
        Integer selectedWorkspaceId;
        WorkspaceInfo workspaceInfo = panel.getSelectedWorkspace();
        if (workspaceInfo != null) {
          selectedWorkspaceId = workspaceInfo.getWorkspaceId();
        } else {
          selectedWorkspaceId = null;
        }
        // Because old and new values differ in type, firePropertyChange fires even when the same
        // row is selected again.
        panel.fireSelectionChange("SELECTED_WORKSPACE", selectedWorkspaceId, workspaceName);
      } else {
        panel.fireSelectionChange("SELECTED_WORKSPACE", null, workspaceName);
      }
    }
  }

}
