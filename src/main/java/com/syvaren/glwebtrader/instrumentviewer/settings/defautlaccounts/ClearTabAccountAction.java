/*
 * Sets a null default account on every tab whose row is selected in the panel's table; with no
 * selection nothing changes.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearTabAccountAction implements ActionListener {
    private DefaultAccountPanel owner;

    ClearTabAccountAction(DefaultAccountPanel panel )
    {
        owner = panel;
    }

    public final void actionPerformed( ActionEvent e )
    {
        owner.setDefaultAccountOnSelectedTabs( null );
    }
}
