/*
 * Handles the add-tab action. When the user setting for extra market watch tabs is on, it opens
 * the placeholder panel's dialog over the owner's window; otherwise it adds a custom tab directly.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExtraTabsActionListener implements ActionListener {

    private MarketWatchPanel2 owner;

    ExtraTabsActionListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        UserSettings settings = UserSettings.getInstance();

        if (settings.marketWatchExtraTabsEnabled()) {
            owner.placeholderPanel.showDialog(owner.window);
        } else {
            owner.addCustomTab();
        }

    }

}
