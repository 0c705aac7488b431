package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;

/**
 * Reopens the Order Book on the event thread; the loader passed in is not kept.
 */
final class
    OrderBookRefreshTask
        implements Runnable
{
  OrderBookRefreshTask(OrderBookLoader orderBookLoader)
  {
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
              .openOrderBook(true, false);
  }
}
