/*
 * Tells the host whether this viewer is the default one, passing the current state of the
 * set-as-default check box each time the box fires.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HeaderToggleListener implements ActionListener {

    private MarketWatchPanel2 owner;

    HeaderToggleListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.host.setDefaultViewer(owner, owner.setAsDefaultCheckBox.isSelected());
    }
}
