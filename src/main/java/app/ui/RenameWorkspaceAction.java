/*
 * Renames the selected workspace. It keeps prompting while the new name equals the old one or
 * matches a workspace already in the list, then asks the store to rename by user, old name and new
 * name. Cancelling the prompt ends without any change, and store failures are shown and logged.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RenameWorkspaceAction implements ActionListener
{

	private WorkspacePanel panel;

	RenameWorkspaceAction(WorkspacePanel panel)
	{

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{

		String new_workspace_name = null;

		if(this.panel.workspaceList.hasSelection())
		{

			final String orLabelname =
				this.panel.workspaceList.getSelectedWorkspace().getWorkspaceName();
			
			while(true)
			{

				// An empty list is passed, so the dialog's only offered entry is the current name.
				new_workspace_name =
						WorkspaceNameDialog.askName(new BasicEventList(), orLabelname,
							"Rename Workspace");

				// A null name means Cancel; it skips both checks and reaches the break.
				if(new_workspace_name != null)
				{

					// This comparison is case sensitive, so a name differing only in letter case
					// passes here and goes on to the duplicate check.
					if(Values.equalsNullSafe(orLabelname, new_workspace_name))
					{

						JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(this.panel),
							"Nothing to change, the new and current names are the same",
							"Info", JOptionPane.INFORMATION_MESSAGE);
						continue;
					}

					if(this.panel.workspaceList.containsWorkspace(new_workspace_name))
					{

						JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(this.panel),
							"Workspace Name already exist. Please choose a different one.",
							"Error", JOptionPane.ERROR_MESSAGE);
						continue;
					}
				}

				break;
			}

			if(new_workspace_name != null)
			{

				try
				{

					this.panel.workspaceStore.renameWorkspace(this.panel.userName,
						orLabelname, new_workspace_name);
				}
				catch(final Exception e)
				{

					final String msg = "Failed to rename workspace "
										+ orLabelname + " to "
										+ new_workspace_name
										+ ", "
									+ e.getLocalizedMessage();

					ErrorDialog.show(null, "Error", msg, e);

					WorkspacePanel.logger.error(msg, e);
				}
			}
		}
	}
}
