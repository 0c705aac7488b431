/*
 * Action that places a block buy child order for the strategy currently held by the StitchPanel,
 * sending it to the OrderSubmitter.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ClearingExchange;
import app.ui.CrossType;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.OrderSubmitter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BuyBlockActionListener implements ActionListener
{
  private OrderSubmitter target;
  private StitchPanel    strategyPanel;

  BuyBlockActionListener(StitchPanel strategyPanelX, OrderSubmitter target)
  {
    super();
    this.strategyPanel = strategyPanelX;
    this.target = target;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // The strategy is read at click time, so the order uses whatever the panel holds when the
    // button fires; price and clearing exchange are passed as null.
    target.placeChildOrder(CrossType.BLOCK, false, BuySell.BS_BUY, (Double) null, 0, strategyPanel.getStrategy(), (ClearingExchange) null);
  }
}
