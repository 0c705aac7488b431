package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.SettingsRegistry;
import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.ClientRegistry;

/**
 * Workspace item whose saved payload is the client's settings tree as JSON text.
 */
public final class
    NodeManagerLoader
    extends WorkspaceItem
{
  public
  NodeManagerLoader()
  {
    super("Node Manager");
  }

  @Override
  public void
  doLoad(TypedEntity itemLoader)
  {
    TraderApp.showStatusMessage("Applying Loaded Workspace...Node Manager", false);

    String settingsFile = (String) ((WorkspaceDataGeneric) itemLoader).getData();

    // A null or blank payload skips loading and keeps the current registry configuration.
    if (Values.isNotBlank(settingsFile))
    {
      SettingsRegistry registry = ClientRegistry.getSessionInfo();

      registry.load(settingsFile);
    }
  }
}
