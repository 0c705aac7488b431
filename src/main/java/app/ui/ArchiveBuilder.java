/*
 * Builds an archive view for one search. It fetches archived messages and contract data for a date
 * range and filters, registers the contracts, and then makes three passes. The first pass decodes
 * each message, checks its contract, keeps one execution ack per order key and collects fill
 * reports, merging strategy trade fills into their order's message. The second pass maps each kept
 * ack to an order and adds it to the inherited order queue. The third pass maps each fill and
 * attaches it to the order or leg found in that queue, so the passes must run in this order.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessageHolder;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageCodec;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageComparator;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoArchive;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ArchiveBuilder extends ArchiveModel {
    /**
     * Chooses an exchange-specific mapper by the contract's exchange licsym; both the order pass
     * and the fill pass look up their mappers here.
     */
    private final MapperRegistry converters = new MapperRegistry();

    public ArchiveBuilder(SearchCriteria2 crit) throws RemoteException {
        V5ArchiveMessageHolder data;
        // The from and to dates are passed as epoch milliseconds. A null result leaves the model
        // empty, with no orders and no fill events.
        if ((data = StaticDataProviderHolder.getInstance().getV5Archive(crit.getFromDate().getTime(), crit.getToDate().getTime(), crit.getDesk(), crit.getExchange(), crit.getInstrument(), crit.getAccount())) != null) {
            GLContractInfoArchive[] glContractInfoMap = data.getGlContractInfoMap();
            V5ArchiveMessage[] messages = data.getV5ArchiveMessages();
            // Contracts are registered before the loop because each message looks up its contract
            // by archive id in this registry.
            this.loadContracts(glContractInfoMap);
            if (Values.isNotEmpty(messages)) {
                V5ArchiveMessage[] archiveMessages = messages;
                List<ArchiveMessageEntry> records = new ArrayList<>();
                List<ArchiveMessageEntry> fills = new ArrayList<>();
                V5ArchiveMessage[] messageArray = archiveMessages;
                int count = archiveMessages.length;

                for(int i = 0; i < count; ++i) {
                    V5ArchiveMessage msg;
                    // Each message is decoded with its request flag before the contract check, so
                    // the decoded form is available to dump to the log on error.
                    V5DecodedMessage decoded = V5MessageCodec.decode((msg = messageArray[i]).getV5message(), msg.isRequest());
                    Contract contract;
                    int id;
                    // A message whose archive contract id is not registered is reported to the
                    // connection, logged and skipped.
                    if ((contract = this.contracts.getContract(id = msg.getContractArchiveId())) == null) {
                        String error = "contract not found: " + id;
                        TraderApp.getInstance().getConnection().addMessage(CustomLevel.ERROR_LEVEL, error);
                        log.error(SleMessageDump.dumpAll(error, new V5DecodedMessage[]{decoded}));
                    } else {
                        // The registry entry must carry the same contract id as the message; on a
                        // mismatch the message is reported and skipped rather than attached to the
                        // wrong contract.
                        if (id != contractIdOf(contract)) {
                            String error = "contract error: " + id + " / " + contractIdOf(contract);
                            TraderApp.getInstance().getConnection().addMessage(CustomLevel.ERROR_LEVEL, error);
                            log.error(SleMessageDump.dumpAll(error, new V5DecodedMessage[]{decoded}));
                        } else {
                            ArchiveMessageEntry entry;
                            // keep only the most recent execution ack per order
                            if (SleOrderMessages.isExecutionAck(decoded)) {
                                if ((entry = findEntry(decoded, records)) == null) {
                                    records.add(new ArchiveMessageEntry(decoded, contract));
                                } else if (V5MessageComparator.INSTANCE.compareMessages(decoded, entry.getMessage()) == 1) {
                                    entry.setMessage(decoded);
                                }
                            }

                            // The ack check and the fill check run independently, so a message
                            // that matches both is handled by each.
                            if (SleOrderMessages.isFillReport(decoded)) {
                                fills.add(new ArchiveMessageEntry(decoded, contract));
                                ArrayList recordList = (ArrayList)records;
                                V5DecodedMessage fill;
                                ArchiveMessageEntry orderFillEntry;
                                AppUtils.requireNonNull(fill = decoded);
                                AppUtils.requireNonNull((Object) recordList);
                                V5DecodedMessage orderMessage;
                                // A strategy trade fill is merged only into an ack already seen
                                // earlier in the array; a fill that comes before its ack finds no
                                // entry and is not merged. A null merge result leaves the entry
                                // unchanged.
                                if (SleOrderMessages.isStrategyTradeFill(fill) && (orderFillEntry = findEntry(fill, recordList)) != null && (orderMessage = SleOrderMessages.mergeStrategyLegs(orderFillEntry.getMessage(), fill)) != null) {
                                    orderFillEntry.setMessage(orderMessage);
                                }
                            }
                        }
                    }
                }

                // Tracks the order keys seen in this pass only so that repeats can be reported.
                Set orderKeys = new HashSet();
                Iterator iterator = records.iterator();

                OrderInfo order;
                String key;
                while(iterator.hasNext()) {
                    ArchiveMessageEntry evt;
                    Contract contract = (evt = (ArchiveMessageEntry)iterator.next()).getContract();
                    ExchangeMapper converter;
                    order = (converter = this.converters.getMapper(contract.getContractInfo().getExchangeLicsym())).mapOrderInfo(evt.getMessage(), contract.getContractInfo());
                    key = SleMessageUtils.getOrderKey(evt.getMessage());
                    // A repeated key is reported, but the order is still mapped and added.
                    if (!orderKeys.add(key)) {
                        TraderApp.getInstance().getConnection().addMessage(CustomLevel.ERROR_LEVEL, "Archive Error - duplicate message for order: " + key);
                    }

                    // A failure while adding one order is logged and reported, and the loop moves
                    // on to the next record.
                    try {
                        this.addOrder(contractIdOf(contract), order);
                    } catch (Exception e) {
                        key = "Archive Error - failed to process order: " + order;
                        log.error(key, e);
                        TraderApp.getInstance().getConnection().addMessage(CustomLevel.ERROR_LEVEL, key);
                    }
                }

                // Fills are processed only after all orders are in the queue, because each fill
                // finds its order there by global order id.
                iterator = fills.iterator();

                while(true) {
                    while(iterator.hasNext()) {
                        ArchiveMessageEntry fillEntry;
                        V5DecodedMessage fill = (fillEntry = (ArchiveMessageEntry)iterator.next()).getMessage();
                        Contract contract = fillEntry.getContract();
                        FillInfo fillInfo = (converters.getMapper(contract.getContractInfo().getExchangeLicsym())).mapFillInfo(fill, contract.getContractInfo());
                        OrderNode orderNode;
                        // A fill with no matching order is logged, reported and dropped.
                        if ((orderNode = orderQueue.getSession().getOrderById(fillInfo.getGlobalSLEOrderId())) == null) {
                            key = "Archive Error - failed to find order for fill: " + fillInfo.getGlobalSLEOrderId() + " - order: " + fillInfo.getGlobalSLEOrderId();
                            log.error(key);
                            TraderApp.getInstance().getConnection().addMessage(CustomLevel.ERROR_LEVEL, key);
                        } else {
                            LegRow leg;
                            // If the order has no leg for the fill's contract, the contract is
                            // fetched from static data rather than from the archive registry. The
                            // fill attaches to the order itself only when that contract is a
                            // spread or pack leg; otherwise it is dropped without a message.
                            if ((leg = orderNode.getLegByContract(fillInfo.getGlContract())) == null) {
                                Contract contract1;
                                if ((contract1 = StaticDataProviderHolder.getInstance().getContract(fillInfo.getGlContract())) != null && (contract1.isSpreadLeg() || contract1.isPackLeg())) {
                                    addEvent(new FillView(orderNode, fillInfo));
                                }
                            } else {
                                addEvent(new FillView(leg, fillInfo));
                            }
                        }
                    }

                    // Returns once every fill is handled, so the outer loop body runs only once.
                    return;
                }
            }
        }

    }

    /**
     * Casts the contract info to its archive type to read the contract id; a contract whose info
     * is of another type throws ClassCastException.
     */
    private static int contractIdOf(Contract contract) {
        return ((GLContractInfoArchive)contract.getContractInfo()).getContractId();
    }

    /**
     * Returns the first entry whose message has the same order key as msg, compared null-safely,
     * or null if none matches. Each call scans the list from the start.
     */
    private static ArchiveMessageEntry findEntry(V5DecodedMessage msg, List entries) {
        AppUtils.requireNonNull(msg);
        AppUtils.requireNonNull((Object) entries);
        String key = SleMessageUtils.getOrderKey(msg);
        ArchiveMessageEntry foundEntry = null;
        Iterator iterator = entries.iterator();

        while(iterator.hasNext()) {
            ArchiveMessageEntry item;
            V5DecodedMessage searchMessage;
            String kee;
            if (Values.equalsNullSafe(kee = SleMessageUtils.getOrderKey(searchMessage = (item = (ArchiveMessageEntry)iterator.next()).getMessage()), key)) {
                foundEntry = item;
                break;
            }
        }

        return foundEntry;
    }
}
