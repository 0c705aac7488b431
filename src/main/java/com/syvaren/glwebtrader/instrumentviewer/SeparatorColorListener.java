/*
 * Copies colour changes from the separator colour button into the panel's settings, handling
 * background and foreground separately. After each change it revalidates only the viewer's
 * selected tab rather than restarting every tab.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ColourChangeEvent;
import app.ui.ColourChangeListener;

/**
 * Listener for separator color (panel).
 */
final class SeparatorColorListener implements ColourChangeListener {

    private MarketWatchPanel2 viewer;
    private IndicatorsSettingsPanel panel;

    SeparatorColorListener(IndicatorsSettingsPanel panel, MarketWatchPanel2 viewer) {
        this.panel = panel;
        this.viewer = viewer;
    }

    @Override
    public final void backgroundChanged(ColourChangeEvent event) {

        this.panel.settings.setSeparatorBgColor(event.getColour());
        this.viewer.revalidateSelectedTab();
    }

    @Override
    public final void foregroundChanged(ColourChangeEvent event) {

        this.panel.settings.setSeparatorFgColor(event.getColour());
        this.viewer.revalidateSelectedTab();
    }
}
