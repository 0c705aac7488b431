package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the price alert viewer from a market watch tab's menu, the same way the custom tab's item
 * does: the window's front-end filters listener is told zero bounds.
 */
final class PriceAlertActionListener implements ActionListener
{
    private final MarketWatchPanel viewer;

    PriceAlertActionListener(MarketWatchPanel viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        viewer.frontendContext.getFrontendFilters().onBoundsChanged(0, 0, 0, 0);
    }
}
