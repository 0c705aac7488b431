/*
 * Runnable that, each time it runs, fires a price-changed event on its ContractPrice, with that
 * price as source.
 */
package app.ui;

import java.util.EventObject;

final class EventNotifierAlt implements Runnable
{
    private ContractPrice owner;

    EventNotifierAlt(final ContractPrice source)
    {
        owner = source;
    }

    @Override
    public final void run()
    {
        owner.firePriceChanged(new EventObject(owner));
    }
}
