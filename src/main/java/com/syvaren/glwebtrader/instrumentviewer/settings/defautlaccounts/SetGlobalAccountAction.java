/*
 * Copies the account currently chosen in the panel's global ClearingService into the shared
 * context through setGlobalDefaultAccount, which also repaints the tab table.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import app.ui.ClearingExchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetGlobalAccountAction implements ActionListener {
    private DefaultAccountPanel owner;

    SetGlobalAccountAction(DefaultAccountPanel panel )
    {
        owner = panel;
    }

    public final void actionPerformed( ActionEvent e )
    {
        ClearingExchange acct = owner.globalAccountSource.getCurrentAccount();
        owner.setGlobalDefaultAccount( acct );
    }
}
