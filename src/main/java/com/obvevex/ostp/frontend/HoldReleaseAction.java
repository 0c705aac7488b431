/*
 * An F10 action that works on the status source's pilot row. A working child order is cancelled,
 * and any other order is attached to an order view, but only if it can be released.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;
import app.ui.ContextHolder;
import app.ui.OrderNode;
import app.ui.StatusSource2;
import app.ui.TradeContext;

import java.awt.Container;
import java.awt.event.KeyEvent;

/**
 * Action that holds or releases the selected order.
 */
public final class HoldReleaseAction extends KeyboardAction {
    private final StatusSource2 statusSource;

    public HoldReleaseAction(StatusSource2 source) {
        super(KeyEvent.VK_F10, 0, "Hold/Release");
        AppUtils.requireNonNull(source);
        this.statusSource = source;
    }

    @Override
    protected final void perform() {
        OrderHolder ref = statusSource.getPilotRow();
        // A null pilot row means nothing is selected and is ignored without a message, while a row
        // without an order opens an error dialog.
        if (ref != null) {
            OrderNode orderNode = ref.getOrder();
            if (orderNode != null) {
                TradeContext context = ContextHolder.getContext();
                if (!orderNode.isWorkingChild()) {
                    if (orderNode.canRelease()) {
                        // The status source is used as the view's parent only when it is an AWT
                        // Container; otherwise null is passed.
                        context.attachOrderView(orderNode, statusSource instanceof Container ? (Container) statusSource : null);
                    }
                } else {
                    context.cancelOrder(orderNode);
                }
            } else {
                ContextHolder.getContext().openDialog("ERROR", "Contract not found.", false);
            }
        }
    }
}
