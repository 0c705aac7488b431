/*
 * Callback contract for refreshing a trade view and for receiving trade and change events.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.OrderRow2;

import java.util.EventObject;

public interface TradeViewerListener {
   void refresh();

   void onTradeEvent(OrderRow2 trade);

   void onEventChanged(EventObject event, boolean flag);
}
