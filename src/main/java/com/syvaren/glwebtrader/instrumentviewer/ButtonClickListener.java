/*
 * Turns an action event into a programmatic click on the owner's menu item, so the menu item's own
 * listeners do the work.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonClickListener implements ActionListener {

    private MarketWatchPanel2 owner;

    ButtonClickListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.menuItem.doClick();
    }

}
