/*
 * Applies the Group By Price check box to the execution table on each state change, reading the
 * box itself rather than the event.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for Group By Price check box
 */
final class GroupByPriceListener implements ItemListener {

    private ExecutionViewerPanel panel;

    GroupByPriceListener(ExecutionViewerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        panel.tablePanel.setGroupByPrice(panel.groupByPriceBox.isSelected());

    }

}
