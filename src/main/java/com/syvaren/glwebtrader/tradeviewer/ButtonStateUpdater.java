/*
 * Runnable that enables the four subscribe and unsubscribe "all" menu items of a TradeViewerPanel
 * while its contract list has entries, and disables them when the list is empty.
 */
package com.syvaren.glwebtrader.tradeviewer;

final class ButtonStateUpdater
    implements Runnable
{
    private TradeViewerPanel panel;

    ButtonStateUpdater(TradeViewerPanel parent)
    {
        panel = parent;
    }

    @Override
    public final void run()
    {
        // The menu items may not exist yet; if any of the four is null, nothing is changed and the
        // run is skipped.
        if (panel.subscribeAllItem != null && panel.unsubscribeAllItem != null &&
                panel.subscribeRfqAllItem != null && panel.unsubscribeRfqAllItem != null)
        {
            boolean enabled = panel.contractList.size() > 0;
            panel.subscribeAllItem.setEnabled(enabled);
            panel.unsubscribeAllItem.setEnabled(enabled);
            panel.subscribeRfqAllItem.setEnabled(enabled);
            panel.unsubscribeRfqAllItem.setEnabled(enabled);
        }
    }
}
