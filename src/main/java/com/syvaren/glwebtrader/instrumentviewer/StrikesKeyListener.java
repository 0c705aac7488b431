/*
 * On each key release, stores the max strikes field's value in the individual settings and stops
 * all tabs.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class StrikesKeyListener extends KeyAdapter {

    private MarketWatchPanel2 owner;

    StrikesKeyListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        String txtStrikesLimit = owner.maxStrikesField.getText();
        // Text that is not an integer falls back to 999; an empty field or "12a" gives 999, while
        // "12" gives 12.
        int strikesLimit = 999;
        try {
            strikesLimit = Integer.parseInt(txtStrikesLimit);
        } catch (Exception ex) {
        }

        owner.individualSettings.setMaxStrikes(strikesLimit);
        owner.stopAllTabs();
    }
}
