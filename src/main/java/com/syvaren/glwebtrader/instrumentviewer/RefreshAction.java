/*
 * Forwards each action event to the owning tab's addContractGroup, ignoring the event and keeping
 * no other state.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener {
    private CustomInstrumentViewerTab owner;

    RefreshAction(CustomInstrumentViewerTab tab )
    {
        owner = tab;
    }

    public final void actionPerformed( ActionEvent e )
    {
        owner.addContractGroup();
    }
}
