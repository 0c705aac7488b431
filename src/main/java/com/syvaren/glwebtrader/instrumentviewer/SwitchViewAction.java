/*
 * Calls findNextMatch(1) on the owning tab for each action event; RowClickTask's double-click path
 * passes 0 instead.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SwitchViewAction implements ActionListener {
    private CustomInstrumentViewerTab owner;

    SwitchViewAction(CustomInstrumentViewerTab tab )
    {
        owner = tab;
    }

    public final void actionPerformed( ActionEvent e )
    {
        owner.findNextMatch( 1 );
    }
}
