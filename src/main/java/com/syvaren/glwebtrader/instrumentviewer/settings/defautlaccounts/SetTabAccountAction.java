/*
 * Applies the tab ClearingService's current account to every selected tab row, or shows a message
 * dialog when no row is selected; the dialog has a null parent, so it uses a default frame instead
 * of this panel.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import app.ui.ClearingExchange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetTabAccountAction implements ActionListener {
    private DefaultAccountPanel owner;

    SetTabAccountAction(DefaultAccountPanel panel )
    {
        owner = panel;
    }

    public final void actionPerformed( ActionEvent e )
    {
        if ( owner.table.getSelectedRowCount() > 0 )
        {
            ClearingExchange acct = owner.tabAccountSource.getCurrentAccount();
            owner.setDefaultAccountOnSelectedTabs( acct );
        }
        else
        {
            JOptionPane.showMessageDialog( null, "No selected tab to set" );
        }
    }
}
