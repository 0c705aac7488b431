/*
 * Deletes the workspace selected in the panel's current list once the user confirms, asking the
 * panel's store to remove it by user and workspace name. It stops with an error message if that
 * workspace is the default one. Nothing happens without a selection or a Yes answer, and store
 * failures are shown in an error dialog and logged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DeleteWorkspaceAction implements ActionListener
{

	private WorkspacePanel panel;

	DeleteWorkspaceAction(WorkspacePanel panel)
	{

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{

		boolean proceed = false;

		if(this.panel.workspaceList.hasSelection())
		{

			int option =
					JOptionPane.showConfirmDialog(
							WindowUtils.findFrameComponent(this.panel), "Are you sure that you wan't to delete workspace \""
							+ this.panel.workspaceList.getSelectedWorkspace().getWorkspaceName()
							+ "\"", "Confirmation", JOptionPane.YES_NO_OPTION);

			// Closing the dialog returns CLOSED_OPTION, so only an explicit Yes lets the deletion
			// go ahead.
			proceed = (option == JOptionPane.YES_OPTION);
		}

		if(proceed)
		{

			// The default-workspace guard runs after confirmation, so the user confirms first and
			// only then learns the default can't be removed.
			if(Values.equalsNullSafe(this.panel.workspaceList.getSelectedWorkspace().getWorkspaceName(),
					this.panel.workspaceList.getDefaultName()))
			{

				JOptionPane.showMessageDialog(WindowUtils.findFrameComponent(this.panel),
					"Default workspace can't be deleted. Set other default workspace first",
					"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			try
			{

				this.panel.workspaceStore.deleteWorkspace(this.panel.userName,
					this.panel.workspaceList.getSelectedWorkspace().getWorkspaceName());
			}

			catch(final Exception e)
			{

				String msg = "Workspace can't be deleted, " + e.getLocalizedMessage();
				ErrorDialog.show(null, "Error", msg, e);
				WorkspacePanel.logger.error(msg, e);
			}
		}
	}
}
