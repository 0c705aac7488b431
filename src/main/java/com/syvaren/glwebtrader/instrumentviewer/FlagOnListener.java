/*
 * Sets the custom flag on the owner panel's selection by passing true to setSelectedCustomFlag;
 * FlagOffListener passes false.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FlagOnListener implements ActionListener {

    private MarketWatchPanel2 owner;

    FlagOnListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.setSelectedCustomFlag(true);
    }
}
