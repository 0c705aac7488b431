/*
 * Runnable that has the ContractPrice model fire a price-changed event with the model as source.
 */
package app.ui;

import java.util.EventObject;

final class ModelUpdateNotifier implements Runnable 
{
    private ContractPrice model;

    ModelUpdateNotifier(ContractPrice model)
    {
        this.model = model;
    }

    @Override
    public final void run() 
    {
        model.firePriceChanged(new EventObject(model));
    }
}
