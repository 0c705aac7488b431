/*
 * Runnable that makes the ContractPrice model fire a price-changed event sourced by the model
 * itself.
 */
package app.ui;

import java.util.EventObject;

final class ModelRefreshNotifier implements Runnable 
{
    private ContractPrice model;

    ModelRefreshNotifier(ContractPrice model) 
    {
        this.model = model;
    }

    @Override
    public final void run() 
    {
        model.firePriceChanged(new EventObject(model));
    }
}
