/*
 * Runs on the Swing event thread for one ticket row. It picks one of the viewer's three
 * notification maps, looks up the mode for the row's most significant state, and passes it to
 * applyState.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.NotificationMode;
import app.ui.OrderNode;
import app.ui.PlainTextDisplay;
import app.ui.TradeDisplayBase;

import java.util.Map;

final class RowUpdateTask implements Runnable {
  private TradeDisplayBase row;
  private ETicketViewer owner;

  RowUpdateTask(final ETicketViewer viewer, final TradeDisplayBase trade) {
    this.owner = viewer;
    this.row = trade;
  }

  @Override
  public final void run() {
    // A visible row is skipped when it has no order or its order is local.
    if (!this.row.isVisible() || this.row.getTrade() != null && !this.row.getTrade().isLocalOrder()) {
      NotificationMode notificationMode;
      if (this.row instanceof PlainTextDisplay) {
        // Plain text rows read the orders map at key 17, the key stateFor gives open orders.
        notificationMode = (NotificationMode) this.owner.orderEvents.get(17);
        this.owner.applyState(this.row, notificationMode);
      } else {
        boolean parentOrder = this.row.getTrade().isParentOrder();
        boolean emphasized = this.row.isEmphasized();
        boolean notification = this.row.isNotification();
        // Parent orders use client-order modes; emphasized or notification rows use block trade
        // modes; the rest use order modes.
        if (parentOrder) {
          notificationMode = stateFor(this.owner.clientOrderEvents, this.row);
        } else if (!emphasized && !notification) {
          notificationMode = stateFor(this.owner.orderEvents, this.row);
        } else {
          notificationMode = stateFor(this.owner.blockTradeEvents, this.row);
        }

        this.owner.applyState(this.row, notificationMode);
      }

    }
  }

  // Looks up the notification setting for the row's most significant state.
  private static NotificationMode stateFor(final Map states, final TradeDisplayBase row) {
    OrderNode order = row.getTrade();
    String label = row.getLabel();
    boolean emphasized = row.isEmphasized();
    boolean notification = row.isNotification();
    boolean partiallyFilled = order.isPartiallyFilled();
    boolean pendingRecheck = row.isPendingRecheck() && !partiallyFilled;
    boolean flagged = row.isFlagged();
    boolean rejected = label != null && (label.equals("Rejected") || label.contains("Reject reason"));
    boolean open = OrderNode.isOpen(order.getOrderStatus()) && !row.isPlaceholder() && !flagged && !rejected && !pendingRecheck && !partiallyFilled;
    boolean textOnly = row.isTextOnly() && !rejected && !flagged;
    boolean unbalanced = order.getContractSource().isSpreadLeg() && order.getOrderInfo().isUnBalanced();
    // The first true flag in this order wins: emphasized 20, notification 21, pending recheck 13,
    // flagged 16, text-only 15, partially filled 14, open 17, rejected 18, unbalanced leg 19,
    // otherwise 0. For example, a flagged, partially filled row gets 16.
    int key = emphasized ? 20 : (notification ? 21 : (pendingRecheck ? 13 : (flagged ? 16 : (textOnly ? 15 : (partiallyFilled ? 14 : (open ? 17 : (rejected ? 18 : (unbalanced ? 19 : 0))))))));
    return (NotificationMode) states.get(key);
  }
}
