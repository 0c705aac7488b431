/*
 * On each action, passes the hide-serial checkbox's current selection to the viewer's setLoading,
 * so a ticked box passes true.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectedStateListener implements ActionListener
{
    private MarketWatchPanel viewer;

    SelectedStateListener(MarketWatchPanel viewer)
    {
        this.viewer = viewer;
    }


    @Override
    public final void actionPerformed(ActionEvent event)
    {
        this.viewer.setLoading(this.viewer.hideSerialBox.isSelected());
    }
}
