/*
 * Each time the maximise check box fires, copies its selected state into the market watch panel's
 * minimal-GUI setting.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

@SuppressWarnings("synthetic-access")
final class MaximiseListener implements ActionListener
{
    private MarketWatchPanel2 viewer;
    private JCheckBoxMenuItem item;

    MaximiseListener(JCheckBoxMenuItem p_item, MarketWatchPanel2 p_viewer)
    {
        item = p_item;
        viewer = p_viewer;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Swing toggles a check box menu item before firing its action, so this reads the new
        // state.
        final boolean show = item.isSelected();
        viewer.setMinimalGui(show);
    }
}
