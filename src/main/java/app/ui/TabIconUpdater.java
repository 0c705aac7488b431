/*
 * Runnable that applies or clears the alert icon on an OrderBookTab's entry in its tabbed pane.
 */
package app.ui;

import java.awt.Container;

import javax.swing.JFrame;

final class TabIconUpdater implements Runnable {

    private boolean alert;

    private OrderBookTab tab;

    TabIconUpdater(final OrderBookTab tab, final boolean alert) {
        this.tab = tab;
        this.alert = alert;
    }

    @Override
	public final void run() {
        // The tab is found by its current title; with no match, only a warning is logged.
        int index = this.tab.tabbedPane.indexOfTab(this.tab.getTitle());
        if (index == -1) {
            OrderBookTab.logger.warn("could not find tab: " + this.tab.getTitle());
            return;
        }

        if (this.alert) {
            // With trading enabled, an alert also brings the tab's frame to the front and selects
            // the tab; the icon is set either way.
            if (ContextHolder.getContext().isTradingEnabled()) {
                final Container topLevelParent = WindowUtils.getTopLevelParent(this.tab);
                if (topLevelParent instanceof JFrame) {
                    final JFrame topLevelFrame = (JFrame) topLevelParent;
                    WindowUtils.bringToFront(topLevelFrame);
                }
                this.tab.tabbedPane.setSelectedIndex(index);
            }
            this.tab.tabbedPane.setIconAt(index, OrderBookTab.alertIcon);
        } else {
            this.tab.tabbedPane.setIconAt(index, null);
        }
    }
}
