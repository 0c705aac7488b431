/*
 * Restores Order Details Viewer preferences and windows from a saved workspace. Each entry whose
 * name starts with "ORDER-DETAILS-PREF" is stored into the viewer settings. An "Order Details"
 * entry opens a new window at its saved bounds, but only if its id is present and not "0".
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.OrderDetailsPrefs;
import app.ui.OrderDetailsWindow;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class
    OrderDetailsViewerLoader
    extends WorkspaceItem
{
  /**
   * Constructor.
   */
  public
  OrderDetailsViewerLoader()
  {
    super("Order Details Viewer");
  }

  @Override
  public void
  doLoad(TypedEntity itemLoader)
  {
    TraderApp.showStatusMessage("Applying Loaded Workspace...Order Details Viewer Settings", false);
    WorkspaceObject wsObject = (WorkspaceObject) ((WorkspaceDataGeneric) itemLoader).getData();
    if (wsObject == null)
    {
      return;
    }
    WorkSpace[] workspaces = wsObject.getWorkSpaces();
    if (Values.isNotEmpty(workspaces))
    {
      for (WorkSpace ws : workspaces)
      {
        if (ws != null)
        {
          final String elemName = ws.componentName;
          final String id = ws.id;

          // The preference check comes first, so a preference entry never opens a window, whatever
          // its id.
          if (elemName.startsWith("ORDER-DETAILS-PREF"))
          {
            TraderApp.showStatusMessage("Applying Loaded Workspace...Order Details Viewer Settings", false);
            OrderDetailsPrefs prefs = (OrderDetailsPrefs) TraderApp.getViewerSettings()
                                                                    .getWorkSpace("ORDER-DETAILS-PREF");
            // The whole workspace entry is handed to the shared ORDER-DETAILS-PREF preferences
            // object to store.
            prefs.saveWorkSpace(ws);
          }
          else
          {
            // The id is trimmed before the comparison, so " 0 " counts as closed and opens no
            // window, while "2" opens one.
            if (elemName.startsWith("Order Details") && id != null && !id.trim()
                                                                          .equals("0"))
            {
              TraderApp.showStatusMessage("Applying Loaded Workspace...Order Details Viewer", false);
              TraderApp.getInstance()
                        .placeWindow(new OrderDetailsWindow(), ws.xPos, ws.yPos, ws.width, ws.height, null);
            }
          }
        }
      }
    }
  }

  @Override
  public boolean
  isEnabled()
  {
    // The loader is skipped unless the user setting that enables the Order Details Viewer is on.
    return UserSettings.getInstance().ORDER_DETAILS_VIEWER_ENABLED;
  }
}
