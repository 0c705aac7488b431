/*
 * Clears the custom flag on the owner panel's selection by passing false to setSelectedCustomFlag;
 * FlagOnListener passes true.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FlagOffListener implements ActionListener {

    private MarketWatchPanel2 owner;

    FlagOffListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.setSelectedCustomFlag(false);
    }
}
