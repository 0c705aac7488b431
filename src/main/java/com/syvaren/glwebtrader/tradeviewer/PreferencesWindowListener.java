/*
 * Window listener that subscribes the given order listener to the shared context's "Dictionary
 * Selector" each time the window is activated, and unsubscribes it when the window closes.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContextHolder;
import app.ui.ContractAction;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PreferencesWindowListener
    extends WindowAdapter
{
    private OrderActionListener listener;

    PreferencesWindowListener(TradeViewerPanel panel, OrderActionListener actionListener)
    {
        listener = actionListener;
    }

    @Override
    public final void windowActivated(WindowEvent e)
    {
        // The listener must also be a ContractAction, or this cast fails.
        ContextHolder.getContext().subscribeTo("Dictionary Selector", (ContractAction) listener);
    }

    @Override
    public final void windowClosed(WindowEvent e)
    {
        ContextHolder.getContext().unsubscribe((ContractAction) listener);
    }
}
