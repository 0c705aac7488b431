/*
 * On each key release, parses the automatic separator height field, stores the result in the
 * panel's settings and calls startAllTabs on the viewer so every tab picks up the height.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener for auto-separator height field.
 */
final class AutoSeparatorKeyListener extends KeyAdapter {

    private MarketWatchPanel2 viewer;
    private IndicatorsSettingsPanel panel;

    AutoSeparatorKeyListener(IndicatorsSettingsPanel panel, MarketWatchPanel2 viewer) {
        this.panel = panel;
        this.viewer = viewer;
    }

    @Override
    public final void keyReleased(KeyEvent event) {

        // Empty or unparsable text falls back to 3, and zero or below becomes 1; for example "0"
        // stores 1 and "" stores 3.
        int height = 3;
        String text = this.panel.automaticSeparatorHeightField.getText();
        try {
            height = Integer.parseInt(text);
        } catch (Exception ex) {
            height = 3;
        }
        if (height <= 0) {
            height = 1;
        }
        this.panel.settings.setAutomaticSeparatorHeight(height);
        this.viewer.startAllTabs();
    }
}
