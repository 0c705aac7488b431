/*
 * On New, asks the application context to apply fills to the order given at construction, passing
 * a null fill array; the panel argument is not stored.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.ContextHolder;
import app.ui.OrderNode;

import com.obvevex.ostp.clientserver.order.FillInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewFillListener implements ActionListener {

    private OrderNode order;

    NewFillListener(ExecutionViewerPanel panel, OrderNode order) {
        this.order = order;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ContextHolder.getContext().applyFills(order, (FillInfo[]) null);
    }

}
