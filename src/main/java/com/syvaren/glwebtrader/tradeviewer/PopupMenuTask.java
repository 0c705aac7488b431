/*
 * A deferred task that sends a mouse event to the panel's trade-table or contract-table click
 * handler, chosen by which table produced the event.
 */
package com.syvaren.glwebtrader.tradeviewer;

import java.awt.event.MouseEvent;

final class PopupMenuTask implements Runnable {
   private MouseEvent event;
   private TradeViewerActionHandler handler;

   PopupMenuTask(TradeViewerActionHandler handler, MouseEvent e) {
      this.handler = handler;
      this.event = e;
   }

   @Override
   public final void run() {
      // Events from any other source are ignored.
      if(this.event.getSource() == this.handler.panel.tradeTable) {
         this.handler.panel.handleTradeTableClick(this.event);
      } else if(this.event.getSource() == this.handler.panel.contractTable) {
         this.handler.panel.handleContractTableClick(this.event);
      }

   }
}
