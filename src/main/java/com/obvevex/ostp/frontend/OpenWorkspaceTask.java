/*
 * Runnable that resets the trader session, then loads the named workspace, and reports a load
 * failure in an error dialog and the workspace manager's log instead of throwing.
 */
package com.obvevex.ostp.frontend;

import app.ui.ErrorDialog;
import app.ui.TraderApp;

/**
 * A task for opening a workspace within a new thread.
 */
final class OpenWorkspaceTask implements Runnable
{
  private String workspaceName;

  OpenWorkspaceTask(WorkspaceManager manager, String workspaceName)
  {
    this.workspaceName = workspaceName;
  }

  @Override
  public final void run()
  { 
    // The reset happens before the try, so a failed load still leaves the session reset.
    TraderApp.getInstance().resetSession();
    try
    {
      TraderApp.getInstance().loadWorkspace(this.workspaceName);
    }
    catch( Exception e )
    {
      String msg = "Unable to open this workspace: " + this.workspaceName + ", " + e.getLocalizedMessage();
            
      ErrorDialog.show(TraderApp.getInstance().getMainFrame(), "Open WorkSpace Error", msg, e);
      WorkspaceManager.LOG.error(msg, e);
    }
  }
  
}
