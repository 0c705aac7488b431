/*
 * Cell-update callback installed on the leg editor that resets the creator panel's view after any
 * leg cell edit. While stitching is enabled, it also re-derives the strategy rule from the model
 * context's exchange.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.frontend.strategyviewer.core.CellUpdater;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;

import java.util.List;

final class StrategyRefreshListener implements CellUpdater
{
  private StrategyCreatorPanel panel;

  StrategyRefreshListener(StrategyCreatorPanel view)
  {
    super();
    this.panel = view;
  }

  @Override
  public final void updateCell(com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext strategy, List legs, int legIndex, Column column)
  {
    // The callback's arguments are ignored; the whole view is reset, whichever leg or column
    // changed.
    panel.resetView();
    if( panel.stitchEnabled){
      // Reads the panel's package-visible fields directly, so the check uses the latest stitch
      // state.
      ObvevexExchange exchange = panel.model.getContext().getExchange();
      panel.buildRule(exchange);
    }
  }
}
