/*
 * On each key release, parses the row height field into the panel's settings and calls the
 * viewer's applyRowHeight.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener for row height field.
 */
final class RowHeightKeyListener extends KeyAdapter {

    private MarketWatchPanel2 viewer;
    private IndicatorsSettingsPanel panel;

    RowHeightKeyListener(IndicatorsSettingsPanel panel, MarketWatchPanel2 viewer) {
        this.panel = panel;
        this.viewer = viewer;
    }

    @Override
    public final void keyReleased(KeyEvent event) {

        // Empty or unparsable text stores 0, and no lower bound is applied before the value
        // reaches settings.
        int time = 0;
        String text = this.panel.rowHeightField.getText();
        try {
            time = Integer.parseInt(text);
        } catch (Exception ex) {
            time = 0;
        }
        this.panel.settings.setRowHeight(time);
        this.viewer.applyRowHeight();

    }
}
