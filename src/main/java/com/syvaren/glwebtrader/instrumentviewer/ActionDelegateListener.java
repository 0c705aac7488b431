/*
 * Forwards an action event to the owning panel's host, which calls applyToAllViewers with that
 * panel as the argument.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDelegateListener implements ActionListener {

    private MarketWatchPanel2 owner;

    ActionDelegateListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.host.applyToAllViewers(owner);
    }
}
