/*
 * Keyboard action that submits an RFX reactor cross order for the leg of the currently selected
 * order row, on the side given at construction. Both perform and isEnabled look up the selection
 * anew on each call, so the action is enabled only while a row is selected, activated and carries
 * a leg.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;
import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.CrossType;
import app.ui.OrderRow2;
import app.ui.ValueProvider3;

import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.order.BuySell;

public final class ReactorTradeAction extends ReactorOrderAction {

    private final ValueProvider3 selection;

    public ReactorTradeAction(ValueProvider3 selection, BuySell side) {
        super(side);
        AppUtils.requireNonNull(selection);
        this.selection = selection;
    }

    @Override
    protected final void perform() {
        KeyValuePair selectedOrder = findSelectedOrder();

        if(selectedOrder != null) {
            // The pair's value is the selected row's leg, so the order is submitted for that
            // contract; the other arguments are passed as fixed false, null, 0 and null.
            ContextHolder.getContext().submitCrossOrder(CrossType.RFX_REACTOR, false, getSide(), null, 0,
                    (Contract) selectedOrder.getValue(), null);
        }
    }

    @Override
    public final Boolean isEnabled() {
        return findSelectedOrder() != null;
    }

    private KeyValuePair findSelectedOrder() {
        final OrderRow2 selectedRow = selection.getValue();
        final Contract selectedLeg = selectedRow == null ? null : selectedRow.getLeg();
        return
                selectedRow != null &&
                        selectedRow.isActivated() &&
                        selectedLeg != null ? new KeyValuePair(selectedRow, selectedLeg) : null;
    }
}
