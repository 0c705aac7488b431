/*
 * Reloads the panel by passing the current user name back to setUser, which refreshes the
 * workspace list and clears the history list; any exception is shown in an error dialog and
 * logged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshWorkspaceAction implements ActionListener
{
	
	private WorkspacePanel panel;
	
	RefreshWorkspaceAction(WorkspacePanel panel)
	{
		
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		
		try
		{
			
			this.panel.setUser(this.panel.userName);
		}	
		catch(Exception e)
		{
			
			String msg = "Unable to refresh workspace for the user "
						+ this.panel.userName + " : " + e.getLocalizedMessage();
			
			ErrorDialog.show(null, "Error", msg, e);
			
			WorkspacePanel.logger.error(msg, e);
		}
	}
}
