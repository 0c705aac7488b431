/*
 * Exports workspaces from the current list. It asks whether to export all of them or only the
 * selected one, offering an "Include history" checkbox, then hands the chosen array and the
 * checkbox state to the panel's exportWorkspaces.
 */
package app.ui;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class ExportWorkspaceAction implements ActionListener
{
	
	private WorkspacePanel panel;
	
	ExportWorkspaceAction(WorkspacePanel panel)
	{
		
		this.panel = panel;
	}
	
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		
		WorkspaceInfo config = this.panel.workspaceList.getSelectedWorkspace();
		
		if(config != null)
		{
			
			final JCheckBox includeHistory = new JCheckBox("Include history");
			
			// showExportOptions returns 0 for All, 1 for Selected, 2 for Cancel and -1 when
			// closed, so only 0 and 1 go on; it ignores the numeric arguments and the null icon.
			final int answer =
				WorkspacePanel.showExportOptions(null, "What would you like to Export ?", "Export Options",
				 1, 3, 
				 null, includeHistory);
			
			if(answer == 0 || answer == 1) {
				
				final WorkspaceInfo[] workspaces = (answer == 1) 
						? new WorkspaceInfo[]{config} : this.panel.workspaceList.getWorkspaces();
				
				config.getWorkspaceName();
				
				this.panel.exportWorkspaces(workspaces, includeHistory.isSelected());
				
			}
		}
	}
	
}
