/*
 * Action that places a cross buy child order for the StitchPanel's current strategy, sending it to
 * the OrderSubmitter.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ClearingExchange;
import app.ui.OrderType;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.OrderSubmitter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BuyCrossActionListener implements ActionListener
{
  private OrderSubmitter target;
  private StitchPanel    strategyPanel;

  BuyCrossActionListener(StitchPanel strategyPanelX, OrderSubmitter target)
  {
    super();
    this.strategyPanel = strategyPanelX;
    this.target = target;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // Same call shape as the block listener but with OrderType.CROSS; the strategy is fetched when
    // the action fires, not when the listener is built.
    target.placeChildOrder(OrderType.CROSS, false, BuySell.BS_BUY, (Double) null, 0, strategyPanel.getStrategy(), (ClearingExchange) null);
  }
}
