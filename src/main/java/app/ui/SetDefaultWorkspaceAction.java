/*
 * Makes the workspace selected in the current list the user's default, asking the store to do so
 * by name. If the selection already is the default, a warning is shown and the store is not
 * called. Store failures are shown in an error dialog and logged.
 */
package app.ui;

import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetDefaultWorkspaceAction implements ActionListener
{

	private WorkspacePanel panel;

	SetDefaultWorkspaceAction(WorkspacePanel panel)
	{

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{

		WorkspaceInfo workspace = this.panel.workspaceList.getSelectedWorkspace();

		if(workspace != null)
		{

			String workspace_name = workspace.getWorkspaceName();

			// The default is recognised by name against the list's stored default name, the same
			// test DeleteWorkspaceAction uses to protect it.
			if(Values.equalsNullSafe(workspace_name,
					this.panel.workspaceList.getDefaultName()))
			{

				JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(this.panel),
					"The select workspace is already defined as the default one",
					"Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			try
			{

				this.panel.workspaceStore.setDefaultWorkspace(this.panel.userName,
					workspace_name);
			}

			catch(final Exception e)
			{

				final String msg =
						"Unable to set " + workspace_name
						+ " as a deault workspace, "
						+ e.getLocalizedMessage();

				ErrorDialog.show(null, "Error", msg, e);

				WorkspacePanel.logger.error(msg, e);
			}
		}
	}
}
