package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ties frame lifecycle events to the panel's subscription and tab state.
 */
final class FrameWindowListener extends WindowAdapter {

    private FrameHierarchyListener owner;

    FrameWindowListener(FrameHierarchyListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {

        // mark the window inactive
        owner.owner.setMinimalGuiState(false);

        owner.owner.prepareClose();

    }

    /** A closed viewer leaves the settings window's list and the viewers saved with the workspace. */
    @Override
    public final void windowClosed(WindowEvent e) {
        owner.owner.host.removeTab(owner.owner.settingsPanel);
        owner.owner.host.removeViewer(owner.owner);
    }

    @Override
    public final void windowActivated(WindowEvent e) {
        // ignore minimal gui windows
        if (owner.owner.isMinimalGui()) {
            // Minimal GUI windows keep their current subscriptions on activation.
            return;
        }

        owner.owner.setMinimalGuiState(true);

        // Does the user want all the tabs off by default?
        UserSettings userSettings = UserSettings.getInstance();
        if (userSettings.MARKET_WATCH_AUTO_UNSUBSCRIBE) {
            // Minus one for the separator tab.
            int numTabs = owner.owner.tabbedPane.getTabCount() - 1; // for separator
            if (numTabs > 0) {
                // With auto-unsubscribe on, only the saved selected tab is subscribed.
                owner.owner.updateSubscriptions(owner.owner.individualSettings.getSelectedTab());
            }
        } else {
            owner.owner.refreshSelectedTab();
        }

    }

    @Override
    public final void windowDeiconified(WindowEvent e) {
        owner.owner.subscribeSelectedTab();
    }

    @Override
    public final void windowIconified(WindowEvent e) {
        owner.owner.unsubscribeSelectedTab();
    }
}
