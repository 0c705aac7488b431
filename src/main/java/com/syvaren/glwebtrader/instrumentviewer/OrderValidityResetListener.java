package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the price alert viewer: the window's front-end filters listener is told zero bounds, as
 * the custom tab's price alert item does.
 */
final class OrderValidityResetListener
  implements ActionListener
{
  private MarketWatchPanel viewer;

  OrderValidityResetListener(MarketWatchPanel viewer)
  {
    this.viewer = viewer;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent)
  {
    this.viewer.frontendContext.getFrontendFilters().onBoundsChanged(0, 0, 0, 0);
  }
}
