/*
 * Calls loadLmeCalendar(false) on the owning tab for each action event, keeping no state besides
 * that tab.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableOptionAction implements ActionListener {
    private CustomInstrumentViewerTab owner;

    DisableOptionAction(CustomInstrumentViewerTab tab )
    {
        owner = tab;
    }

    public final void actionPerformed( ActionEvent e )
    {
        owner.loadLmeCalendar(false);
    }
}
