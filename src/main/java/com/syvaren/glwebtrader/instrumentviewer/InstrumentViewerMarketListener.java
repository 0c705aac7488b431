/*
 * Forwards each market info change event, unchanged, to its row's onDepthUpdate. Connection status
 * changes only reach ContractRow.noOp.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ContractMarketListener;

import java.util.EventObject;

final class InstrumentViewerMarketListener implements ContractMarketListener
{
    private ContractRow owner;

    InstrumentViewerMarketListener(ContractRow p_owner)
    {
        owner = p_owner;
    }

    @Override
    public final void contractMarketInfoChanged(EventObject e)
    {
        owner.onDepthUpdate(e);
    }

    @Override
    public final void exchangeConnectionStatusChanged(EventObject e)
    {
        ContractRow.noOp();
    }
}
