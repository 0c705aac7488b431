/*
 * On each action, asks the viewer to check whether the exchange has changed; the event itself is
 * not read.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener
  implements ActionListener
{
  private MarketWatchPanel viewer;

  ReloadActionListener(MarketWatchPanel viewer)
  {
    this.viewer = viewer;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    this.viewer.checkExchangeChange();
  }
}
