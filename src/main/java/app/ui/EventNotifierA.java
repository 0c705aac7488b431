/*
 * Runnable that, each time it runs, fires a price-changed event on its ContractPrice, with that
 * price as source.
 */
package app.ui;

import java.util.EventObject;

final class EventNotifierA implements Runnable
{
    private ContractPrice owner;

    EventNotifierA(final ContractPrice source)
    {
        owner = source;
    }

    @Override
    public final void run()
    {
        owner.firePriceChanged(new EventObject(owner));
    }
}
