package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetLayoutAction implements ActionListener {
    private MarketWatchPanel2 viewer;

    ResetLayoutAction(CustomInstrumentViewerTab tab, MarketWatchPanel2 viewer2 )
    {
        this.viewer = viewer2;
    }

    /**
     * Sets zero bounds on the front-end filters component of the viewer.
     */
    public final void actionPerformed( ActionEvent e )
    {
        ( this.viewer.getFrontendFilters() ).setBounds( 0, 0, 0, 0 );
    }
}
