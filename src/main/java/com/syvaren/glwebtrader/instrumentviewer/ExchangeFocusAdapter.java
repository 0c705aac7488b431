/*
 * Resets the viewer's instrument list when the exchange control gains focus and the selected
 * exchange differs from the viewer's current one, compared null-safely by their getExchange
 * values.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Values;

import com.obvevex.ostp.clientserver.ExchangeInfo;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ExchangeFocusAdapter extends FocusAdapter
{
  private MarketWatchPanel viewer;

  ExchangeFocusAdapter(MarketWatchPanel viewer)
  {
    this.viewer = viewer;
  }

  @Override
  public final void focusGained(FocusEvent focusEvent) {
    ExchangeInfo selectedExchange;
    // With no selection nothing happens. With no current exchange, any selection resets the list.
    // An equal exchange value leaves the instruments as they are.
    if ((selectedExchange = this.viewer.getSelectedExchange()) != null)
      if ((this.viewer.exchange != null) && (!Values.equalsNullSafe(selectedExchange.getExchange(), this.viewer.exchange.getExchange())))
        this.viewer.resetInstrumentsForExchange();
      else if (this.viewer.exchange == null)
        this.viewer.resetInstrumentsForExchange();
  }
}
