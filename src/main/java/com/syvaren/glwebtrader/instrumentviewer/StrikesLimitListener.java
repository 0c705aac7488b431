/*
 * Copies the limit-strikes check box into the individual settings and enables the max strikes
 * field only while the box is checked. It then stops all tabs.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StrikesLimitListener implements ActionListener {

    private MarketWatchPanel2 owner;

    StrikesLimitListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.individualSettings.setStrikesLimited(owner.limitStrikesCheckBox.isSelected());
        owner.maxStrikesField.setEnabled(owner.limitStrikesCheckBox.isSelected());
        owner.stopAllTabs();
    }
}
