/*
 * Action listener that responds to any event by asking the market watch viewer to add a new
 * futures tab.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewerResetListener implements ActionListener {
    private MarketWatchPanel2 viewer;

    ViewerResetListener(MarketWatchPanel2 viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.viewer.addNewFuturesTab();
    }
}
