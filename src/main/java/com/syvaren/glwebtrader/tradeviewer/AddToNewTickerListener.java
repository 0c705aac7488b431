/*
 * Adds a remembered contract to a newly opened trade viewer window when its menu item fires.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.Contract;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddToNewTickerListener
    implements ActionListener
{
    private Contract item;
    private TradeViewerModule module;

    AddToNewTickerListener(TradeViewerModule module, Contract currentContract)
    {
        this.module = module;
        item = currentContract;
    }

    @Override
	public final void actionPerformed(ActionEvent event)
    {
        // Passing null makes openWindow fall back to the module's own window settings, so a fresh
        // ticker opens with default settings.
        ManagedWindow window = module.openWindow((MultiInstanceWindowSettings) null);
        // The managed window's panel is a TradeViewerWindow, and the contract goes to the
        // TradeViewerPanel that it holds.
        TradeViewerWindow traderWindow = (TradeViewerWindow) window.getPanel();
        TradeViewerPanel traderPanel = traderWindow.getPanel();
        traderPanel.addContract(item);
    }
}
