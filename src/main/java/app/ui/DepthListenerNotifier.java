/*
 * Runnable that hands one ExchangeEventListener an event whose source is the ContractPrice model,
 * logging any exception with the sanitized contract instead of letting it leave run.
 */
package app.ui;

import java.util.EventObject;

final class DepthListenerNotifier implements Runnable 
{
    private ContractPrice model;
    private ExchangeEventListener listener;

    DepthListenerNotifier(ContractPrice model, ExchangeEventListener listener) 
    {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public final void run() 
    {
        try 
        {
            listener.onExchangeEvent(new EventObject(model));
        }
        catch (Exception e)
        {
            ContractPrice.log.error("error adding depth listener: "+LogSanitizer.sanitizeObject(model.getContract()), e);
        }
    }
}
