/*
 * Brings this panel's tab to the front in the shared tab pane, then opens the preferences window
 * on the trade ticker page.
 */
package com.syvaren.glwebtrader.tradeviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;

final class ShowPreferencesListener
    implements ActionListener
{
    private TradeViewerPanel panel;

    ShowPreferencesListener(TradeViewerPanel parent)
    {
        panel = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        JTabbedPane tabbedpane = panel.tabHost.getTabbedPane();
        // Tabs are matched by title, so the tab title must equal the instance title.
        int i = tabbedpane.indexOfTab(panel.instance.getTitle());
        tabbedpane.setSelectedComponent(tabbedpane.getComponentAt(i));
        panel.parentWindow.showPreferencesWindow();
        // This page name must match the one the module registers in createPanel.
        panel.parentWindow.selectPage("Trade Ticker Preferences");
    }
}
