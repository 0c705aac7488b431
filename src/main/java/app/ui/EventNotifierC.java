/*
 * Runnable that, each time it runs, fires a market-info-changed event on its ContractPrice, with
 * that price as source.
 */
package app.ui;

import java.util.EventObject;

final class EventNotifierC implements Runnable
{
    private ContractPrice owner;

    EventNotifierC(final ContractPrice source)
    {
        owner = source;
    }

    @Override
    public final void run()
    {
        owner.fireContractMarketInfoChanged(new EventObject(owner));
    }
}
