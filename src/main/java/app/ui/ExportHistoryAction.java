/*
 * Exports the entry selected in the history list to a directory the user picks. The export is
 * named after the workspace plus its last update time. Errors from formatting, choosing the
 * directory or the store are shown in an error dialog and logged.
 */
package app.ui;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportHistoryAction implements ActionListener
{
	
	private WorkspacePanel panel;
	
	ExportHistoryAction(WorkspacePanel panel)
	{
		
		this.panel = panel;
	}
	
	
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		
		final WorkspaceInfo config =
				this.panel.defaultWorkspaceBox.getSelectedWorkspace();
		
		if(config != null)
		{
			
			try
			{
				
				// The pattern gives year, month and day, an underscore, then hours, minutes and
				// seconds, all fixed width, so exports of one workspace sort by time.
				final String createdTime = DateFormats2.format("yyyyMMdd_HHmmss", config.getLastUpdateDate());
				
				final String workspaceName = config.getWorkspaceName() + "_" + createdTime;
				
				// The directory chooser opens only here, after the name is built; if it is
				// cancelled, its null result is passed to the store as it is.
				this.panel.workspaceStore.exportWorkspace(
						this.panel.userName, config.getWorkspaceId(),
						workspaceName, WorkspacePanel.chooseExportDirectory());
			}	
			catch(final Exception e)
			{
				
				final String msg =
						"Unable to export workspace history "
						+ config.getWorkspaceName() + " , "
						+ e.getLocalizedMessage();
				
				ErrorDialog.show(null, "Error", msg, e);
				
				WorkspacePanel.logger.error(msg, e);
			}
		}
	}
}
