package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;

/**
 * Reopens the Order Book, or the Inbox, on the event thread.
 */
final class
    OrderBookRefreshTask
        implements Runnable
{
  private final boolean inbox;

  OrderBookRefreshTask(boolean inbox)
  {
    this.inbox = inbox;
  }

  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void
  run()
  {
    TraderApp.showStatusMessage("Applying Loaded Workspace...Order Book", false);
    TraderApp.getInstance()
              .openOrderBook(true, inbox);
  }
}
