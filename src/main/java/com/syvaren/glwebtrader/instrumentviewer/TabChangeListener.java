/*
 * On a tab selection change, replaces the tabbed pane with the placeholder panel once only the
 * separator tab is left. Otherwise it updates subscriptions and the menu for the selected tab,
 * unless that tab is the separator.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {

    private MarketWatchPanel2 owner;

    TabChangeListener(MarketWatchPanel2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Changes fired before the settings have loaded are ignored.
        if (!owner.settingsLoaded) {
            return;
        }

        JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
        int index = sourceTabbedPane.getSelectedIndex();

        // Example: closing the last real tab leaves a count of 1, so the placeholder is shown and
        // every menu item is disabled.
        if (owner.tabbedPane.getTabCount() == 1) // only the separator tab is left
        {
            // remove tabs and show placeholder
            owner.remove(owner.tabbedPane);
            owner.add(owner.placeholderPanel, BorderLayout.CENTER);

            owner.updateMenu(null, false, false, false, false);

            owner.revalidate();
            owner.repaint();

        } else {
            if (!owner.isSeparatorTab(index)) {
                Component selectedComponent = owner.tabbedPane.getSelectedComponent();

                owner.updateSubscriptions(index);

                if (selectedComponent != null) {
                    InstrumentViewerPanel2 selectedTab = (InstrumentViewerPanel2) selectedComponent;

                    // The third flag is false for custom tabs, and the fourth is true only for
                    // option chain panels.
                    owner.updateMenu(selectedTab, true, true, !(selectedTab instanceof CustomInstrumentViewerTab),
                            selectedTab instanceof OptionChainPanel);
                }
            }

        }
    }
}
