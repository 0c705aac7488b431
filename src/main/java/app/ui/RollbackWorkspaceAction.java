/*
 * Rolls back to the entry selected in the history list. It requires both a selected current
 * workspace and a selected history entry, then sends the history entry's id with the user name to
 * the store. Failures are reported, naming the current workspace, in an error dialog and the log.
 */
package app.ui;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RollbackWorkspaceAction implements ActionListener
{
	
	private WorkspacePanel panel;
	
	RollbackWorkspaceAction(WorkspacePanel panel)
	{
		
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		
		WorkspaceInfo config =
				this.panel.workspaceList.getSelectedWorkspace();
		
		if(this.panel.defaultWorkspaceBox.hasSelection()
				&& config != null)
		{
			
			try
			{
				
				// The id sent to the store comes from the history entry, not from the workspace
				// selected in the current list.
				final int historyId = this.panel.defaultWorkspaceBox
						.getSelectedWorkspace().getWorkspaceId();
				
				config.getWorkspaceId();
				
				this.panel.workspaceStore.rollbackWorkspace(
						this.panel.userName,
						historyId);
			}	
			catch(final Exception e)
			{
				
				final String msg =
						"Failed to RollBack workspace "
						+ config.getWorkspaceName() + " , "
						+ e.getLocalizedMessage();
				
				ErrorDialog.show(null, "Error", msg, e);
				
				WorkspacePanel.logger.error(msg, e);
			}
		}
	}
}
