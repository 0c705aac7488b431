package com.syvaren.glwebtrader.tradeviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that calls setActive(false) on the trade viewer panel.
 */
final class TradeViewerRefreshListener implements ActionListener {

    private TradeViewerPanel panel = null;


    /**
     * TradeViewerRefreshListener constructor
     *
     * @param panel The trade viewer panel that this listener is associated with
     */
    TradeViewerRefreshListener(final TradeViewerPanel panel) {
        this.panel = panel;
    }


    /**
     * Handle the action that has been fired
     *
     * @param event The action event that needs processing
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // Calls setActive(false) directly; this listener never sets the panel active again.
        panel.setActive(false);
    }
}
