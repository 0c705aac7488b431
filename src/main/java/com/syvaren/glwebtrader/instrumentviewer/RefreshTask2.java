/*
 * Runnable posted by refreshViewerTags that starts all tabs of one viewer; the controller argument
 * is ignored.
 */
package com.syvaren.glwebtrader.instrumentviewer;

final class RefreshTask2
  implements Runnable
{
  RefreshTask2(InstrumentViewerController controller, MarketWatchPanel2 viewer) {
    this.viewer = viewer;
  }
  
  private MarketWatchPanel2 viewer;
  
  @Override
  public final void run()
  {
  	  viewer.startAllTabs();
  }
}
