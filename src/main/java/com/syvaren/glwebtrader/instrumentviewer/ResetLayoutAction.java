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
     * Reports zero bounds to the front-end filters listener of the viewer, which opens the price
     * alert viewer.
     */
    public final void actionPerformed( ActionEvent e )
    {
        ( this.viewer.getFrontendFilters() ).onBoundsChanged( 0, 0, 0, 0 );
    }
}
