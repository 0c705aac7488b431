/*
 * Action listener that responds to any event by asking the market watch viewer to add a custom
 * tab.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewerRefreshListener implements ActionListener {
    private MarketWatchPanel2 viewer;

    ViewerRefreshListener(MarketWatchPanel2 viewer) {
        this.viewer = viewer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.viewer.addCustomTab();
    }
}
