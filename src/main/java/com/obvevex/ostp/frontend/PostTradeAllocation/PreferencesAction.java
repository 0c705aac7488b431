/*
 * Opens the application's preferences page at the tab whose index equals the ordinal of the
 * post-trade allocation viewer key. The viewer argument is not kept.
 */
package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.TraderApp;

import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreferencesAction implements ActionListener
{
    PreferencesAction(AllocationViewer viewer2)
    {
    }

    public final void actionPerformed(ActionEvent e)
    {
        PreferenceKey key = PreferenceKey.ALLOCATION_POST_TRADE_VIEWER_PREFS;
        int tabToShow = key.ordinal();

        TraderApp.getInstance().showPreferencesPage(tabToShow, -1);
    }
}
