/*
 * Runnable that, each time it runs, fires a connection-status-changed event on its ContractPrice,
 * with that price as source.
 */
package app.ui;

import java.util.EventObject;

final class EventNotifierB implements Runnable
{
    private ContractPrice owner;

    EventNotifierB(final ContractPrice source)
    {
        owner = source;
    }

    @Override
    public final void run()
    {
        owner.fireConnectionStatusChanged(new EventObject(owner));
    }
}
