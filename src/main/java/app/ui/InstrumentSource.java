/*
 * Interface to a source of instruments. It offers contract tree views (all instruments, the
 * selection and the history), search by pattern, an EventList of orders that UpdateHistory uses as
 * its list of recent updates, subscriptions and bulk updates tied to an action, and text
 * descriptions of orders.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

public interface InstrumentSource
{
    ContractTreeNode getInstruments();

    String getName();

    void subscribe(ContractTarget target,
                   ContractAction action);

    SLCInstrumentInfo[] findInstruments(String pattern);

    EventList getOrders();

    void applyUpdates(Contract[] orders,
                      ContractAction action);

    String describe(Contract order,
                    UpdateHistory updateHistory);

    ContractTreeNode getSelection();

    ContractTreeNode getHistory();
}
