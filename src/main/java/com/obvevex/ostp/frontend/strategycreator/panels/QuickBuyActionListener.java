/*
 * Action that opens the context's order dialog for the StitchPanel's current strategy on the buy
 * side, passing the context's current columns.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ContextHolder;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickBuyActionListener implements ActionListener
{
  private StitchPanel strategyPanel;

  QuickBuyActionListener(StitchPanel strategyPanelX)
  {
    super();
    this.strategyPanel = strategyPanelX;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // The panel is passed both as the dialog's parent component and as the source of the strategy,
    // which is read at click time.
    ContextHolder.getContext().openOrderDialogWithExtras(strategyPanel, strategyPanel.getStrategy(), 0, BuySell.BS_BUY, ContextHolder.getContext().getCurrentColumns());
  }
}
