/*
 * Applies one saved window of a multi-instance module, run as an event-thread task that
 * MultiInstanceWorkspaceLoader.doLoad queues once per window. It shows a status message naming the
 * loader, then passes its window settings to the applier, which all tasks from the same load
 * share.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;

import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;

final class
    WindowApplyTask
        implements Runnable
{
  /**
   * The applier is shared by every task from one load; only the window settings differ from task
   * to task.
   */
  private MultiInstanceSettingsApplier settingsApplier;
  private MultiInstanceWorkspaceLoader workspaceLoader;
  private MultiInstanceWindowSettings windwowInstanceSettings;

  WindowApplyTask(MultiInstanceWorkspaceLoader workspaceLoader,
                  MultiInstanceSettingsApplier settingsApplier,
                  MultiInstanceWindowSettings windwowInstanceSettings)
  {
    this.workspaceLoader = workspaceLoader;
    this.settingsApplier = settingsApplier;
    this.windwowInstanceSettings = windwowInstanceSettings;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Runnable#run()
   */
  @Override
  public void
  run()
  {
    TraderApp.showStatusMessage("Applying Loaded Workspace..." + workspaceLoader.getName(), false);
    settingsApplier.apply(windwowInstanceSettings);
  }

}
