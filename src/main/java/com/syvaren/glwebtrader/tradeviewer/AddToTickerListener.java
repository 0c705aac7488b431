/*
 * Adds a remembered contract to a trade viewer window that is already open when its menu item
 * fires, and then asks the shared context to switch that window's tab.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.TradeContext;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddToTickerListener
    implements ActionListener
{
    private Contract item;
    private ManagedWindow window;

    AddToTickerListener(TradeViewerModule module, ManagedWindow window, Contract currentContract)
    {
        this.window = window;
        item = currentContract;
    }

    @Override
	public final void actionPerformed(ActionEvent event)
    {
        TradeViewerWindow traderWindow = (TradeViewerWindow) window.getPanel();
        TradeViewerPanel panel = traderWindow.getPanel();
        panel.addContract(item);
        // This runs after addContract, so the tab is switched only once the contract is already in
        // the panel.
        ContextHolder.getContext().setTabIndex(window, TradeContext.LEVEL_LOW);
    }
}
