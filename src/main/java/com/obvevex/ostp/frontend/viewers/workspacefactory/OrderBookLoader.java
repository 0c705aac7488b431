/*
 * Applies a saved Order Book workspace entry. It gives any OrderBookSettings to the Order Book
 * module, then queues an OrderBookRefreshTask for each saved "Order Book" or "Inbox" component,
 * with the task's flag telling which one to reopen.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.EdtUtil;
import app.ui.OrderBookWindow2;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

public final class
    OrderBookLoader
    extends WorkspaceItem
{
  public
  OrderBookLoader()
  {
    super("Order Book");
  }

  @Override
  public void
  doLoad(TypedEntity entity)
  {
    OrderBookWindow2 obWin = (OrderBookWindow2) TraderApp.getInstance()
                                                          .getModuleManager()
                                                          .getModule("Order Book");
    // The module is looked up before this check, but a null payload still stops the load before
    // anything is changed.
    WorkspaceObject wsObject = (WorkspaceObject) ((WorkspaceDataGeneric) entity).getData();
    if (wsObject == null)
    {
      return;
    }

    Settings settings = wsObject.getSettings();
    // Settings of any other type are ignored, so the module keeps its current settings.
    if (settings != null && settings instanceof OrderBookSettings)
    {
      obWin.setSettings((OrderBookSettings) settings);
    }

    WorkSpace[] workspaces = wsObject.getWorkSpaces();
    if (Values.isNotEmpty(workspaces))
    {
      for (WorkSpace ws : workspaces)
      {
        if (ws != null)
        {
          final String elem = ws.componentName;
          final String val = ws.id;

          // Only entries whose id is not null reopen a view; two matching entries queue two
          // refresh tasks.
          if ((elem.equals("Order Book") || elem.equals("Inbox")) && val != null)
          {
            EdtUtil.invokeLaterOnEdt(new OrderBookRefreshTask(elem.equals("Inbox")));
          }
        }
      }
    }
  }
}
