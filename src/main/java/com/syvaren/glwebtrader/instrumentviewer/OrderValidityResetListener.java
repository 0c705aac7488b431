package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears all four order validity values to zero.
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
    this.viewer.services.getOrderValidity().setValues(0, 0, 0, 0);
  }
}
