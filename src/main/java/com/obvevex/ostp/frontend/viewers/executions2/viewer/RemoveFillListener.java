package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.ContextHolder;
import app.ui.OrderRow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Handles Remove: acts only when exactly one execution is selected, sending the removal of that
 * row's first fill from its order.
 */
final class RemoveFillListener implements ActionListener {
    private ExecutionViewerPanel panel;

    RemoveFillListener(ExecutionViewerPanel panel) {
     this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        List selectedExecutions = panel.tablePanel.getSelectedExecutions();
        // With no selection or more than one, nothing happens.
        if(selectedExecutions.size()==1) {
            try {
                ContextHolder.getContext().getGateway().removeFill(((OrderRow)selectedExecutions.get(0)).getOrder().getOrderInfo(), ((OrderRow)selectedExecutions.get(0)).getFirstFill().getFillInfo());
            } catch (Exception ex) {
                // ignore
            }
        }
    }

}
