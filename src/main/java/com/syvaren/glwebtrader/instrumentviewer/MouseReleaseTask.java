/*
 * Deferred action that opens the viewer's popup menu for a captured mouse event, reaching the
 * panel through the adapter's viewer field.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.MouseEvent;

final class MouseReleaseTask
  implements Runnable
{
  private ViewerMouseAdapter handler;
  private MouseEvent event;

  MouseReleaseTask(ViewerMouseAdapter adapter, MouseEvent event)
  {
    this.handler = adapter;
    this.event = event;
  }

  @Override
  public final void run()
  {
    this.handler.viewer.showPopupMenu(this.event);
  }
}
