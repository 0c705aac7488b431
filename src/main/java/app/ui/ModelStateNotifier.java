/*
 * Runnable that makes the ContractPrice model fire a contract-market-info-changed event sourced by
 * the model itself.
 */
package app.ui;

import java.util.EventObject;

final class ModelStateNotifier implements Runnable 
{
    private ContractPrice model;

    ModelStateNotifier(ContractPrice model) 
    {
        this.model = model;
    }

    @Override
    public final void run() 
    {
        model.fireContractMarketInfoChanged(new EventObject(model));
    }
}
