/*
 * Carries out workspace operations for the acting user against the static data server and tells
 * registered listeners about the result. Delete, set-default, rename and rollback send the
 * selected user, the workspace and the acting user name to the server. Each then passes the
 * returned workspace array to every listener. Export methods validate names through LogSanitizer,
 * resolve targets through PathValidator and FileHelper, and write the server's bytes as .zip
 * files. Most export failures are shown in an error dialog instead of being thrown.
 */
package app.ui;

import static app.ui.Values.isNotBlank;
import static app.ui.Values.isNotEmpty;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;

import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfoComparator;
import com.obvevex.ostp.clientserver.workspace.WorkspaceSortKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.owasp.esapi.errors.ValidationException;

/**
 * Is responsible to provide workspace functions without knowing what workspace view is active.
 * 
 */
public final class WorkspaceController implements WorkspaceActions {
  
  /**
   * User name.
   */
  private String userName;

  /**
   * Static data server.
   */
  private StaticDataServerIF server;

  /**
   * Registered listeners.
   */
  private Set listeners = new HashSet(101);

  /**
   * Constructs a workspace controller.
   *
   * @param caller Not used.
   * @param user User name.
   * @param staticDataServer Static data server.
   */
  public WorkspaceController(final String caller, final String user, final StaticDataServerIF staticDataServer) {
    // The caller argument is not stored. userName is the acting user sent with each delete,
    // default, rename, rollback and import request; it is separate from selectedUser, whose
    // workspaces are changed.
    super();
    this.userName = user;
    this.server = staticDataServer;
  }

  //
  // WorkspaceListener support
  //

  @Override
  public void addListener(final WorkspaceListener listener) {
    // listeners is a HashSet, so adding the same listener twice keeps only one entry, and
    // notification order is not defined.
    listeners.add(listener);
  }

  /**
   * Notifies all registered listeners.
   *
   * @param workspaces Full list of workspaces. May be null.
   */
  private void notifyListeners(final WorkspaceInfo[] workspaces) {
    // A null entry, which a HashSet can hold, is skipped. Every listener receives the same array,
    // and that array is null after an import.
    Iterator i = listeners.iterator();
    WorkspaceListener l;
    while (i.hasNext()) {
      if ((l = (WorkspaceListener) i.next()) != null) {
        l.workspaceListUpdated(workspaces);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void deleteWorkspace(final String selectedUser, final String selectedWorkspace) {
    // Listeners get the server's updated list before the modal confirmation dialog blocks this
    // thread.
    WorkspaceInfo[] workspaces = server.deleteWorkspace(selectedUser, selectedWorkspace, userName);
    notifyListeners(workspaces);
    JOptionPane.showMessageDialog(null, "Workspace \"" + selectedWorkspace + "\" deleted successfully", "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setDefaultWorkspace(final String selectedUser, final String selectedWorkspace) {
    WorkspaceInfo[] workspaces = server.setDefaultWorkspace(selectedUser, selectedWorkspace, userName);
    // Here listeners get namedWorkspaceListUpdated with the new default name instead of
    // workspaceListUpdated.
    Iterator i = listeners.iterator();
    WorkspaceListener l;
    while (i.hasNext()) {
      if ((l = (WorkspaceListener) i.next()) != null) {
        l.namedWorkspaceListUpdated(selectedWorkspace, workspaces);
      }
    }
    JOptionPane.showMessageDialog(null, "Default workspace changed successfully to " + selectedWorkspace, "Information",
        JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void renameWorkspace(final String selectedUser, final String selectedWorkspace, final String workspaceName) {
    // Rename notifies listeners but shows no confirmation dialog.
    WorkspaceInfo[] workspaces = server.renameWorkspace(selectedUser, selectedWorkspace, workspaceName, userName);
    notifyListeners(workspaces);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void rollbackWorkspace(final String selectedUser, final int selectedHistoryId) {
    // The rollback target is identified only by its history id, so the message names no workspace.
    WorkspaceInfo[] workspaces = server.rollbackWorkspaceX(selectedUser, selectedHistoryId, userName);
    notifyListeners(workspaces);
    JOptionPane.showMessageDialog(null, "Workspace rolled Back successfully", "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void importWorkspace(final String selectedUser, final String key, final String workspaceName, final byte[] workspaceXML, final boolean installWFPath) {
    // The save call's result is not used, so listeners receive null rather than an updated list.
    server.saveWorkspaceX(selectedUser, userName, key, workspaceName, workspaceXML, false);
    notifyListeners(null);
    JOptionPane.showMessageDialog(null, "Workspace \"" + workspaceName + "\" imported successfully", "Information", JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void exportWorkspace(final String selectedUser, final int selectedHistoryId, final String selectedWorkspace,
      final String workspacePath) {
    // When isNotBlank rejects the path, the method returns without exporting anything or showing a
    // dialog.
    if (!isNotBlank(workspacePath)) {
      return;
    }
    try {
      // validate the workspace name
      LogSanitizer.validateWorkspaceName(selectedWorkspace);
      byte[] contents = server.getWorkspaceXByHistoryID(selectedUser, selectedHistoryId);
      // The file is named after the selected workspace plus .zip and is resolved under
      // workspacePath by PathValidator, with zip as the only extension passed.
      writeBytes(contents, new PathValidator().resolveFile(workspacePath, selectedWorkspace + ".zip", false, new String[] { "zip" }));
      JOptionPane.showMessageDialog(null, "Workspace exported successfully", "Information", JOptionPane.INFORMATION_MESSAGE);
    } catch (Exception e) {
      // Any failure, including a rejected name, ends in an error dialog rather than an exception
      // to the caller.
      reportExportError(e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void exportWorkspaces(final String selectedUser, final WorkspaceInfo[] selectedWorkspaces, final boolean doExportHistory,
      final String workspacePath) throws IOException, ValidationException {
    WorkspaceInfo selectedWorkspace;
    if (!isNotBlank(workspacePath)) {
      return;
    }
    // All selected workspaces go under one fresh directory whose name starts with
    // "WorkspaceExport-" plus the user name and a timestamp; a blank path returns before it is
    // created.
    File parentDir = FileHelper.getDirectory(workspacePath,
        "WorkspaceExport-" + selectedUser + "-" + DateFormats2.format("yyyyMMdd_HHmmss", new Date()));
    // Each selected workspace gets its own subdirectory under parentDir. createExportFile runs
    // outside the try, so a rejected name or a directory failure leaves the method and skips the
    // remaining workspaces.
    for (int i = 0; i < selectedWorkspaces.length; i++) {
      selectedWorkspace = selectedWorkspaces[i];
      final File workspaceDir = createExportFile(selectedWorkspace.getWorkspaceName(), parentDir.getPath());
      try {
        EventList sortedWorkspaceList = new BasicEventList<>();
        // The server returns the workspace's history versions. They are copied into an event list
        // so that a SortedList can order them by update date.
        WorkspaceInfo[] workspaces = server.getWorkspaceXHistory(selectedUser, selectedWorkspace.getWorkspaceId());
        if (isNotEmpty(workspaces)) {
          for (WorkspaceInfo workspace : workspaces) {
            sortedWorkspaceList.add(workspace);
          }
        }
        sortedWorkspaceList = new SortedList(sortedWorkspaceList, new WorkspaceInfoComparator(WorkspaceSortKey.WORKSPACE_UPDATE_DATE));
        if (isNotEmpty(sortedWorkspaceList)) {
          boolean first = true;
          File historyDir = null;
          // HISTORY_FOLDER is created only when history is requested and more than one version
          // exists. With a single version, historyDir stays null, but the loop never reaches it.
          // For example, three versions with history requested give one file in workspaceDir and
          // two in HISTORY_FOLDER; without history they give one file, and the second pass breaks.
          if (sortedWorkspaceList.size() > 1 && doExportHistory) {
            historyDir = createExportFile("HISTORY_FOLDER", workspaceDir.getPath());
          }
          for (WorkspaceInfo next : (List<WorkspaceInfo>) sortedWorkspaceList) {
            // Each file is named name_yyyyMMdd_HHmmss.zip after the version's last update time.
            // Two versions updated in the same second therefore resolve to the same name.
            String updateTime = DateFormats2.format("yyyyMMdd_HHmmss", next.getLastUpdateDate());
            // A history entry's getWorkspaceId is passed as the history id.
            byte[] contents = server.getWorkspaceXByHistoryID(selectedUser, next.getWorkspaceId());
            String workspaceName = next.getWorkspaceName();
            LogSanitizer.validateWorkspaceName(workspaceName);
            PathValidator validator = new PathValidator();
            File exportFile;
            if (first) {
              exportFile = validator.resolveFile(workspaceDir, workspaceName + "_" + updateTime + ".zip", false, new String[] { "zip" });
              first = false;
            } else if (doExportHistory) {
              exportFile = validator.resolveFile(historyDir, workspaceName + "_" + updateTime + ".zip", false, new String[] { "zip" });
            } else {
              // user has not requested history export.
              break; // exit loop
            }
            writeBytes(contents, exportFile);
            // Setting the file's modification time to the version's update date keeps file times
            // in line with the workspace history.
            exportFile.setLastModified(next.getLastUpdateDate().getTime());
          }
          // This dialog sits inside the outer loop, so one success message appears for each
          // selected workspace.
          JOptionPane.showMessageDialog(null, "Workspaces exported successfully", "Information", JOptionPane.INFORMATION_MESSAGE);
        } else {
          JOptionPane.showMessageDialog(null, "No workspace to export", "Information", JOptionPane.INFORMATION_MESSAGE);
        }
      } catch (Exception e) {
        // A failure for one workspace is reported, and the loop continues with the next one.
        reportExportError(e);
      }
    }
  }

  private static void reportExportError(final Exception e) {
    // The dialog has no parent window, and the localized message follows the comma with no space.
    ErrorDialog.show(null, "Error", "Failed to export workspace," + e.getLocalizedMessage(), e);
  }

  /**
   * The name is validated before FileHelper.getDirectory builds the directory under parent, so a
   * rejected name creates nothing.
   */
  private static File createExportFile(final String fileName, final String parent) throws IOException, ValidationException {
    LogSanitizer.validateWorkspaceName(fileName);
    File exportFile = FileHelper.getDirectory(parent, fileName);
    return exportFile;
  }

  /**
   * FileOutputStream replaces any existing file with the whole array. The explicit close lets a
   * close failure surface, and closeQuietly in finally still releases the stream when opening,
   * writing or flushing throws.
   */
  private static void writeBytes(final byte[] bytes, final File toFile) throws IOException {
    FileOutputStream fileOutputstream = null;
    try {
      fileOutputstream = new FileOutputStream(toFile);
      fileOutputstream.write(bytes);
      fileOutputstream.flush();
      fileOutputstream.close();
    } finally {
      LineFileReader.closeQuietly(fileOutputstream);
    }
  }

}
