/*
 * Change listener registered by ExecutionViewerPanel for table changes; each call refreshes that
 * panel's order and status labels from the same order.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.OrderNode;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PanelRefreshListener implements ChangeListener {

    private OrderNode order;
    private ExecutionViewerPanel panel;

    PanelRefreshListener(ExecutionViewerPanel panel, OrderNode order) {
        this.panel = panel;
        this.order = order;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        panel.update(order);

    }

}
