/*
 * On each key release, parses the manual separator height field, stores it in the panel's settings
 * and calls startAllTabs on the viewer so every tab uses the new height.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener for manual-separator height field.
 */
final class ManualSeparatorKeyListener extends KeyAdapter {

    private MarketWatchPanel2 viewer;
    private IndicatorsSettingsPanel panel;

    ManualSeparatorKeyListener(IndicatorsSettingsPanel panel, MarketWatchPanel2 viewer) {
        this.panel = panel;
        this.viewer = viewer;
    }

    @Override
    public final void keyReleased(KeyEvent event) {

        // Empty or unparsable text falls back to 16, and zero or below becomes 1; for example "0"
        // stores 1 and "x" stores 16.
        int height = 16;
        String text = this.panel.manualSeparatorHeightField.getText();
        try {
            height = Integer.parseInt(text);
        } catch (Exception ex) {
            height = 16;
        }
        if (height <= 0) {
            height = 1;
        }
        this.panel.settings.setManualSeparatorHeight(height);
        this.viewer.startAllTabs();
    }
}
