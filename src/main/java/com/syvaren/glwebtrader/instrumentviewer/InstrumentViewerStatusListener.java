/*
 * Turns every exchange event into a notifyPriceChanged call on its row. Connection status changes
 * only reach ContractRow.noOp.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ExchangeEventListener;

import java.util.EventObject;

final class InstrumentViewerStatusListener implements ExchangeEventListener
{
    private ContractRow owner;

    InstrumentViewerStatusListener(ContractRow p_owner)
    {
        owner = p_owner;
    }

    @Override
    public final void onExchangeEvent(EventObject e)
    {
        owner.notifyPriceChanged();
    }

    @Override
    public final void exchangeConnectionStatusChanged(EventObject e)
    {
        ContractRow.noOp();
    }
}
