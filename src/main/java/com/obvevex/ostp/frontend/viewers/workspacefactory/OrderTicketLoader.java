/*
 * Restores the Order Ticket and its preference groups from a saved workspace. doLoad looks at each
 * saved component in turn. An "Order Ticket" entry with id "1" queues a DeferredLayoutApplier with
 * the saved bounds. Other entries are stored into the viewer-settings group whose name prefix they
 * match. When no ticket was placed, FinishLoadRunnable is run for this loader on the event thread
 * at the end of doLoad.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.EdtUtil;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

import javax.swing.SwingUtilities;

public final class
    OrderTicketLoader
    extends WorkspaceItem
{
  /**
   * This flag is reset at the start of each load, so only a load that places a ticket skips
   * FinishLoadRunnable.
   */
  private boolean ticketPlaced;

  /**
   * Constructor.
   */
  public
  OrderTicketLoader()
  {
    super("Order Ticket");
  }

  @Override
  public void
  doLoad(TypedEntity itemLoader)
  {
    // Reset first, because the same loader instance is reused across loads.
    ticketPlaced = false;
    TraderApp.showStatusMessage("Applying Loaded Workspace...KOE Settings", false);
    WorkspaceObject wsObject = (WorkspaceObject) ((WorkspaceDataGeneric) itemLoader).getData();
    if (wsObject != null)
    {
      WorkSpace[] workspaces = wsObject.getWorkSpaces();
      if (Values.isNotEmpty(workspaces))
      {
        for (WorkSpace ws : workspaces)
        {
          if (ws != null)
          {
            final String elem = ws.componentName;
            final String val = ws.id;

            // Only id "1" places the ticket; an "Order Ticket" entry with id "0" or null falls
            // into the prefix checks below and matches none of them.
            if (elem.equals("Order Ticket") && val != null && val.equals("1"))
            {
              final int x = ws.xPos;
              final int y = ws.yPos;
              final int w = ws.width;
              final int h = ws.height;

              // The layout is applied later on the Swing thread, so doLoad returns before the
              // ticket is positioned.
              SwingUtilities.invokeLater(new DeferredLayoutApplier(this, x, y, h, w));
              ticketPlaced = true;
            }
            else
            {
              // Prefixes are tested in this order and the first match wins; each one names the
              // viewer-settings group that stores the entry, and an entry matching none is
              // ignored.
              if (elem.startsWith("KOE_PREFS_"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE_PREFS_")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-COLOR-PREFS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-COLOR-PREFS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-TEXT-PREFS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-TEXT-PREFS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-MAIN-TACTICS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-MAIN-TACTICS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-OTHER-TACTICS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-OTHER-TACTICS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-WHOLESALE-TACTICS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-WHOLESALE-TACTICS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-TRADE-REPORT-TACTICS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-TRADE-REPORT-TACTICS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-PREFS-GENERAL-SETTINGS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-PREFS-GENERAL-SETTINGS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("KOE-REGULATORY-FIELDS-SETTINGS"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("KOE-REGULATORY-FIELDS-SETTINGS")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("ORDER-TICKET-PREF_"))
              {
                TraderApp.getViewerSettings()
                          .getWorkSpace("ORDER-TICKET-PREF_")
                          .saveWorkSpace(ws);
              }
              else if (elem.startsWith("MOUSE-TRADING-PREFS_"))
              {
                // Mouse-trading preferences get their own status message before they are stored.
                TraderApp.showStatusMessage("Applying Loaded Workspace...Mouse Trading Settings", false);

                TraderApp.getViewerSettings()
                          .getWorkSpace("MOUSE-TRADING-PREFS_")
                          .saveWorkSpace(ws);
              }
            }
          }
        }
      }
    }
    // Also reached when the payload is null or has no workspaces, so the finishing step still runs
    // in that case.
    if (!ticketPlaced)
    {
      EdtUtil.runOnEdt(new FinishLoadRunnable(this));
    }
  }
}
