package com.obvevex.ostp.frontend;

/**
 * A task for saving a workspace within a new thread.
 */
final class SaveWorkspaceTask implements Runnable
{
  private WorkspaceManager manager;
  /**
   * Stored but not read; run always writes.
   */
  private boolean save;

  SaveWorkspaceTask(WorkspaceManager manager, boolean save)
  {
    this.manager = manager;
    this.save = save;
  }

  @Override
  public final void run()
  {
      manager.writeWorkspace();
  }
  
}
