/*
 * Runs on the Swing event thread after refreshViewerTags: each custom tab that received a contract
 * saves its state, and refreshes its table only when automatic unsubscribe is off.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.client.common.UserSettings;

import java.util.Set;

final class UnsubscribeTask2 implements Runnable
{
  UnsubscribeTask2(InstrumentViewerController controller, Set items) {
    this.pendingItems = items;
  }
  
  private Set pendingItems;
  
  @Override
  public final void run()
  {
    for (CustomInstrumentViewerTab tab : (Set<CustomInstrumentViewerTab>) pendingItems) {
      CustomInstrumentViewerTab tab2;
      (tab2 = tab).saveState();
      if (!UserSettings.getInstance().MARKET_WATCH_AUTO_UNSUBSCRIBE) {
        tab2.refreshTable();
      }
    }
  }
}
