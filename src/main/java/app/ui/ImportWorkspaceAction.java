/*
 * Imports a workspace from a zip or xml file and always sends zip bytes to the panel's store. The
 * user picks a file, then names the workspace through WorkspaceNameDialog, which is offered the
 * existing names and a suggested one. A zip file is validated as it is, while an xml file is
 * deserialized and zipped again for the current user. Every failure ends in an error dialog and a
 * log entry rather than an exception.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

final class ImportWorkspaceAction implements ActionListener
{

	private WorkspacePanel panel;

	ImportWorkspaceAction(WorkspacePanel panel)
	{

		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{

		final JFileChooser chooser = new JFileChooser();

		chooser.setFileFilter(new FileNameExtensionFilter("zip and xml files",
				"zip", "xml"));

		// A save dialog serves as the file picker; only its answer and selected file are used.
		final int answer = chooser.showSaveDialog(this.panel);
		
		// These names feed the name dialog's autocomplete; if the list stays empty, that dialog
		// adds the suggested name to it.
		final EventList list = new BasicEventList();
		
		String defaultName = null;
		try
		{
			//Check the current list of workspaces available before import
			final WorkspaceInfo[] workspaces = panel.workspaceList.getWorkspaces();
			
			if(Values.isNotEmpty(workspaces))
			{
				
				// If more than one workspace is marked default, the last one in the array becomes
				// the suggestion.
				for (WorkspaceInfo info : workspaces)
				{
					list.add(info.getWorkspaceName());
					//Find a default name if exists
					if(info.isDefaultWorkspace())
					{
						
						defaultName = info.getWorkspaceName();
					}
				}
			}
		}	
		catch(Exception e)
		{
			
			final String msg = "Fail to load Workspaces for the current trader: "
						+ e.getLocalizedMessage();
			
			ErrorDialog.show(null, "Error", msg, e);
			
			WorkspacePanel.logger.error(msg, e);
		}

		// The workspace names are collected even when the chooser was cancelled, but nothing
		// further happens in that case.
		if(answer == JFileChooser.APPROVE_OPTION)
		{

			final File file = chooser.getSelectedFile();

			if(file != null)
			{

				// The extension is checked again, ignoring case, because a typed file name is not
				// bound by the chooser's filter: "Data.ZIP" passes, "data.txt" is rejected.
				if(!Values.equalsIgnoreCaseNullSafe(ExtensionFileFilter.getExtension(file), "zip")
						&& !Values.equalsIgnoreCaseNullSafe(ExtensionFileFilter.getExtension(file), "xml"))
				{


					Exception e = new Exception("Only zip and xml files are accepted, " + file.getName());
					ErrorDialog.show(null, "Error", e.getMessage(), e);
					WorkspacePanel.logger.error(e.getMessage(), e);
					return;
				}
			}

			if(file != null)
			{

				// Suggests the selected workspace's name, else the default found above, which may
				// be null; a null answer means the user cancelled.
				final String workspaceName =
						WorkspaceNameDialog.askName(list, (this.panel.workspaceList
								.hasSelection()) ? this.panel.workspaceList
								.getSelectedWorkspace().getWorkspaceName()
								: defaultName,
								"Import Workspace");

				if(workspaceName != null)
				{


					// The buffer is sized to the whole file from its length cast to int.
					byte[] zippedWorkspace = new byte[(int) file.length()];

					FileInputStream fis = null;

					try
					{

						fis = new FileInputStream(file);

						fis.read(zippedWorkspace);

						try
						{

							final WorkspaceSerializer infoSerializer =
									new WorkspaceSerializer();

						// Both branches leave zippedWorkspace holding zip data: zip input is
						// checked in place, xml input is replaced by the zipped form of the
						// workspace it describes.
						if (Values.equalsIgnoreCaseNullSafe(ExtensionFileFilter.getExtension(file), "zip"))
						{
							WorkspaceSerializer.validate(zippedWorkspace);
						} else if (Values.equalsIgnoreCaseNullSafe(ExtensionFileFilter.getExtension(file), "xml"))
						{
							zippedWorkspace = infoSerializer.zipWorkspace(
									infoSerializer.deserialize(zippedWorkspace),
									this.panel.userName);
						}
						} catch(Exception ioException)
						{

							// Turning any validation or parsing failure into an IOException sends
							// it to the "Invalid file" message below instead of the generic import
							// failure.
							throw new IOException(
									ioException.getLocalizedMessage());
						}

						this.panel.workspaceStore.importWorkspace(
								this.panel.userName,
								ProductVersion.getImplementationVersion(),
								workspaceName, zippedWorkspace, false);

					} catch(final IOException e)
					{
						final String msg = "Invalid file, failed to extract content: "
								+ e.getLocalizedMessage();

						ErrorDialog.show(null, "Error", msg, e);

						WorkspacePanel.logger.error(msg, e);
					} catch(final Exception e)
					{

						final String msg = "Failed to import workspace "
								+ workspaceName + " , "
								+ e.getLocalizedMessage();

						ErrorDialog.show(null, "Error", msg, e);

						WorkspacePanel.logger.error(msg, e);
					} finally
					{

						// Runs on every path, so the stream is released whether the import
						// succeeded or failed.
						LineFileReader.closeQuietly(fis);
					}
				}
			}
		}
	}
}
