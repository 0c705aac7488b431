/*
 * Runnable that delivers one stored market-info event to the listeners in a ContractPrice model's
 * marketInfoListeners collection, which it reads from the model when run executes.
 */
package app.ui;

import java.util.EventObject;
import java.util.Iterator;

final class ContractInfoNotifier implements Runnable 
{
    private EventObject event;
    
    private ContractPrice model;

    ContractInfoNotifier(ContractPrice model, EventObject event) 
    {
        this.model = model;
        this.event = event;
    }

    @Override
    public final void run() 
    {
        Iterator i = model.marketInfoListeners.iterator();
        while (i.hasNext()) 
        {
            ContractMarketListener listener = 
                (ContractMarketListener)i.next();
            // ContractStrategy listeners share the collection but are skipped here.
            if (!(listener instanceof ContractStrategy))
            {
                listener.contractMarketInfoChanged(event);
            }
        }
    }
}
