/*
 * Clears the global default by storing null through setGlobalDefaultAccount, which also repaints
 * the table, and then calls reset on the panel's global ClearingService.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearGlobalAccountAction implements ActionListener {
    private DefaultAccountPanel owner;

    ClearGlobalAccountAction(DefaultAccountPanel panel )
    {
        owner = panel;
    }

    public final void actionPerformed(ActionEvent e)
    {
        this.owner.setGlobalDefaultAccount( null );
        this.owner.globalAccountSource.reset();
    }
}
