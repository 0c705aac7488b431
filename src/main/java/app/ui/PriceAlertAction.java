/*
 * Action for the price alert menu item: each click calls onBoundsChanged with four zeros on the
 * panel's frontend filters; only the panel is kept.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PriceAlertAction implements ActionListener {
    private com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2 panel;

    PriceAlertAction(StrategyMatrix matrix, com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.panel.getFrontendFilters().onBoundsChanged(0, 0, 0, 0);
    }
}
