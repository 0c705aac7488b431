/*
 * Holds the shared state an archive build fills in: a contract registry, an order queue whose
 * cache supplies the order rows, and a list of fill events. Subclasses register contracts first,
 * then add orders by contract id, then add fill events.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoArchive;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoComparator;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegArchive;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ArchiveModel {
    protected static final Logger log = LoggerFactory.getLogger(ArchiveModel.class);
    protected final ContractRegistry2 contracts = new ContractRegistry2();
    protected final OrderQueue orderQueue = new OrderQueue();
    private EventList events = new BasicEventList();

    protected final void loadContracts(GLContractInfoArchive[] ciarchive) throws RemoteException {
        linkContracts(ciarchive, this.contracts);
    }

    /**
     * Sorts the given array in place, then registers each contract in sorted order. A strategy's
     * legs are linked only to contracts earlier in that order, and a leg whose contract id is
     * absent from the map gets a null contract info. An empty array registers nothing.
     */
    public static void linkContracts(GLContractInfoArchive[] ciarchive, ContractRegistry2 contractRegistry) throws RemoteException {
        Map<Integer, GLContractInfoArchive> contractMap = new TreeMap<>();
        Arrays.sort(ciarchive, new GLContractInfoComparator());
        GLContractInfoArchive[] archive;
        int leg = (archive = ciarchive).length;

        for(int i = 0; i < leg; ++i) {
            GLContractInfoArchive legContractInfoArchive = archive[i];
            // A later entry with the same contract id replaces the earlier one for any legs
            // resolved after it.
            contractMap.put(legContractInfoArchive.getContractId(), legContractInfoArchive);
            // strategy legs are resolved against contracts registered so far
            if (legContractInfoArchive.getGlContract().getMarketLicsym() == MarketLicsym.STRATEGY) {
                GLContractInfoLegArchive[] legs;
                int legCount = (legs = legContractInfoArchive.getGlContractInfoLegs()).length;

                for(int j = 0; j < legCount; ++j) {
                    GLContractInfoLegArchive legArchive;
                    (legArchive = legs[j]).setGlContractInfo(contractMap.get(legArchive.getLegContractId()));
                }
            }

            contractRegistry.getOrCreateContract(legContractInfoArchive);
        }

    }

    /**
     * The contract is looked up by id in this model's registry, so loadContracts must have run
     * first.
     */
    protected final void addOrder(int contractId, OrderInfo oinfo) {
        Contract contract = this.contracts.getContract(contractId);
        OrderNode order = new OrderNode(this.orderQueue, oinfo, contract);
        this.orderQueue.add(order);
    }

    protected final void addEvent(FillView event) {
        this.events.add(event);
    }

    public final EventList getEvents() {
        return this.events;
    }

    public final EventList getRows() {
        return this.orderQueue.getSession().getReadOnlyOrders();
    }
}
