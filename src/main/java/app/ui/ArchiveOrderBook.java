/*
 * Rebuilds a read-only order book from the archived messages stored for one mailbox. The
 * constructor decodes each archived message. It keeps execution acks and reject reports as order
 * entries and collects fill reports separately. It then turns every order entry into an order node
 * in the order queue, and finally attaches each fill as a FillView to a matching leg row or order
 * node. The orders list holds only those FillViews, while getOpenOrders exposes the queue
 * session's order list.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessageHolder;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageCodec;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoArchive;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ArchiveOrderBook {

    private static Logger log = LoggerFactory.getLogger(ArchiveModel.class);

    private ContractRegistry2 contractCache = new ContractRegistry2();
    private final OrderQueue orderManager = new OrderQueue();
    private EventList orders = new BasicEventList();
    private final MapperRegistry exchangeRegistry = new MapperRegistry();

    public ArchiveOrderBook(String mbox) throws RemoteException {
        V5ArchiveMessageHolder v5archiveMessageHolder;
        // When no archive exists for the mailbox, the orders list stays empty and no nodes are
        // added to the queue.
        if ((v5archiveMessageHolder = StaticDataProviderHolder.getInstance().getV5Audit(mbox)) != null) {
            GLContractInfoArchive[] contracts = v5archiveMessageHolder.getGlContractInfoMap();
            V5ArchiveMessage[] v5Messages = v5archiveMessageHolder.getV5ArchiveMessages();
            if (Values.isNotEmpty(v5Messages)) {
                // Contracts are linked into the cache first so that the archive contract id on
                // each message can be resolved by getContract below.
                ArchiveModel.linkContracts(contracts, contractCache);
                ArrayList fills = new ArrayList(), orderMessages = new ArrayList();
                V5ArchiveMessage[] messages = v5Messages;
                int length = messages.length;
                for (int i = 0; i < length; i++) {
                    V5ArchiveMessage m;
                    V5DecodedMessage message;
                    int contractId = (m = messages[i]).getContractArchiveId();
                    Contract c = contractCache.getContract(contractId);
                    message = V5MessageCodec.decode(m.getV5message(), m.isRequest());
                    // Messages whose contract id is not in the cache are logged with a dump of the
                    // decoded message and otherwise skipped, so they produce neither orders nor
                    // fills.
                    if (c == null) {
                        log.error(SleMessageDump.dumpAll("contract not found: " + contractId, new V5DecodedMessage[]{message}));
                    } else {
                        ExchangeMapper mapper = exchangeRegistry.getMapper(c.getContractInfo().getExchangeLicsym());
                        // An execution ack or reject report becomes an order entry tied to the
                        // contract of the message itself, and entries keep the archive order.
                        if (SleOrderMessages.isExecutionAck(message) || SleOrderMessages.isRejectReport(message))
                            orderMessages.add(new ArchiveMessageEntry(message, c));
                        if (SleOrderMessages.isFillReport(message)) {
                            // A fill report is paired with the most recently added order entry,
                            // which can also be a merged fill entry added for an earlier fill.
                            ArchiveMessageEntry oe = (ArchiveMessageEntry) orderMessages.get(orderMessages.size() - 1);
                            V5DecodedMessage fillMessage;
                            // When mergeStrategyLegs returns a message, it is stored as an extra
                            // order entry under the previous entry's contract rather than the
                            // fill's own contract; a null result adds nothing.
                            if ((fillMessage = SleOrderMessages.mergeStrategyLegs(oe.getMessage(), message)) != null) {
                                orderMessages.add(new ArchiveMessageEntry(fillMessage, oe.getContract()));
                            }
                            // The fill itself is mapped with the mapper for its own contract's
                            // exchange, whether or not a merged entry was added.
                            fills.add(mapper.mapFillInfo(message, c.getContractInfo()));
                        }
                    }
                }

                for (int i = 0; i < orderMessages.size(); ++i) {
                    ArchiveMessageEntry oe = (ArchiveMessageEntry) orderMessages.get(i);
                    ExchangeMapper mapper = exchangeRegistry.getMapper(oe.getContract().getContractInfo().getExchangeLicsym());
                    OrderInfo ord = mapper.mapOrderInfo(oe.getMessage(), oe.getContract().getContractInfo());
                    // absoluteIndex records the entry's position in orderMessages, for example 0
                    // for the first ack, so merged fill entries take indexes too.
                    ord.absoluteIndex = i;
                    OrderNode newN = new OrderNode(orderManager, ord, oe.getContract());
                    orderManager.add(newN);
                }

                Object fill;
                OrderNode orderNode;
                LegRow legRow;
                // Fills are attached after every order node exists, so getOrderById can find the
                // parent order.
                for (Iterator iterator = fills.iterator(); iterator.hasNext();) {
                    fill = (FillInfo) iterator.next();
                    // Finds the parent order by the fill's global order id, then the leg row for
                    // the fill's contract on that order.
                    if ((legRow = (orderNode = orderManager.getSession().getOrderById(((FillInfo) fill).getGlobalSLEOrderId())).getLegByContract(((FillInfo) fill).getGlContract())) == null) {
                        Contract c;
                        // With no matching leg row, the fill is attached to the order node only
                        // when static data marks its contract as a spread or pack leg; otherwise
                        // the fill is dropped.
                        if ((c = StaticDataProviderHolder.getInstance().getContract(((FillInfo) fill).getGlContract())) != null && (c.isSpreadLeg() || c.isPackLeg())) {
                            FillView rg = new FillView(orderNode, (FillInfo) fill);
                            orders.add(rg);
                        }
                    } else {
                        FillView rg = new FillView(legRow, (FillInfo) fill);
                        orders.add(rg);
                    }
                }
            }
        }
    }

    /**
     * Returns the FillViews built in the constructor, not the order nodes.
     */
    public final EventList getOrders() {
        return orders;
    }

    /**
     * The order nodes added to the queue in the constructor are reached through the session's
     * read-only list.
     */
    public final EventList getOpenOrders() {
        return orderManager.getSession().getReadOnlyOrders();
    }


}
