/*
 * On each key release, parses the flash time field, stores the value in the panel's settings and
 * revalidates only the viewer's selected tab.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener for flash time field.
 */
final class FlashTimeKeyListener extends KeyAdapter {

    private MarketWatchPanel2 viewer;
    private IndicatorsSettingsPanel panel;

    FlashTimeKeyListener(IndicatorsSettingsPanel panel, MarketWatchPanel2 viewer) {
        this.panel = panel;
        this.viewer = viewer;
    }

    @Override
    public final void keyReleased(KeyEvent event) {

        // Empty or unparsable text stores 0. Unlike the separator height listeners, no lower bound
        // is applied.
        int time = 0;
        String text = this.panel.flashTimeField.getText();
        try {
            time = Integer.parseInt(text);
        } catch (Exception ex) {
            time = 0;
        }
        this.panel.settings.setFlashTime(time);
        this.viewer.revalidateSelectedTab();

    }
}
