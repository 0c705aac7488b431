/*
 * Turns the messages collected during an order-book download into the client's order and fill
 * stores. download replays the buffered updates through the processor, takes the order and
 * execution messages it gathered, hands every referenced contract to the contract cache, then maps
 * the messages to OrderInfo and FillInfo through the mapper registry. buildOrders turns the infos
 * into OrderNodes, and buildFills attaches each fill to a leg, to its order, or to a placeholder
 * order, before everything is pushed into the OrderRegistry. A failure that escapes download
 * forces a logout and is rethrown, while one bad order or fill is only logged and skipped.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.google.common.collect.Streams;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.LegInfoBuilder;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderInfoBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.touk.throwing.ThrowingFunction;

/**
 * 
 * Builds the client side order book from the buffered SLE messages
 */
public final class OrderBookLoader {

    private static final Logger log = LoggerFactory.getLogger(OrderBookLoader.class);
    
    private final BufferingSleProcessor buffer;
    private final OrderRegistry registry;
    private final MapperRegistry sleClient;
    private final ContractRepository2 contractCache;
    
    
    
    public OrderBookLoader(BufferingSleProcessor buffer, OrderRegistry registry, MapperRegistry sleClient, ContractRepository2 contractCache) {
        AppUtils.requireNonNull(buffer);
        AppUtils.requireNonNull(registry);
        AppUtils.requireNonNull(sleClient);
        AppUtils.requireNonNull(contractCache);
        this.buffer = buffer;
        this.registry = registry;
        this.sleClient = sleClient;
        this.contractCache = contractCache;
    }

    /**
     * Download the orderbook using all the buffered updates from the server
     * 
     * @return 
     */
    public final OrderBookSnapshot download(OMResponseOrderBookEnd message) {
        try {
            Stopwatch sw = new Stopwatch().start();
            log.info("start - process order book");
            // Flushing replays every buffered message and sets the processor's flag so later
            // messages are handled directly; the order and execution messages are read only after
            // that replay.
            this.buffer.flushBuffer();
            SleMessage[] orders = this.buffer.getOrderMessages();
            SleMessage[] fills = this.buffer.getExecutionMessages();
             
            //this should have all the orders received, try to fetch the 
            //  contracts
            GLContract[] newContracts = Streams.concat(Arrays.stream(orders), Arrays.stream(fills)).map(SleMessage::getMessage).
                flatMap((msg) -> {
                    return msg.getFields().stream();
                }).map(ThrowingFunction.lifted(AppUtils::readContract)).filter(Optional::isPresent).map(Optional::get).distinct().toArray(GLContract[]::new);
            
            // Every field of every order and execution message is tried as a contract.
            // readContract is lifted, so a field that throws becomes an empty Optional and is
            // dropped, and distinct means each contract appears once in the batch passed here,
            // before any order node is built.
            this.contractCache.getContracts(newContracts);
            
            // Map all the orders to OrderInfo and filter non-empty ones
            List sleOrders = Arrays.stream(orders).map(SleMessage::getMessage).map((b) -> {
                // mapMessage yields a nested Optional. An OrderInfo is kept only when both the
                // outer and the inner Optional are present; any other message is dropped without
                // logging.
                return this.sleClient.mapMessage((mapper) -> { 
                    return mapper.tryMapOrder(b); }, b); }).
                filter(Optional::isPresent).
                map(Optional::get).filter(Optional::isPresent).map(Optional::get).
                collect(Collectors.toList());
            
            // Map all the orders to FillInfo and filter non-empty
            List sleFills = Arrays.stream(fills).
                map(SleMessage::getMessage).
                map((b) -> {
                    // Uses the same double unwrapping as for orders, here with tryMapFill on the
                    // execution messages.
                    return this.sleClient.mapMessage((mapper) -> { 
                        return mapper.tryMapFill(b); }, b); }).
                filter(Optional::isPresent).
                map(Optional::get).
                filter(Optional::isPresent).
                map(Optional::get).
                collect(Collectors.toList());
                                     
                    
            //store all the data fetched into a container,
            OrderBookSnapshot result = new OrderBookSnapshot(message, sleOrders, sleFills);
            
            // 1. create all the nodes on the client side
            Map newOrdersById = this.buildOrders(result.getOrders());
            // 2. update fills from the list of fills
            List newFills = this.buildFills(result.getFills(), newOrdersById);
            // 2B register the fills of deleted orders as outstanding fills
            for (var fill : newFills) {
                // Each fill whose order id starts with the outstanding prefix is also copied into
                // the outstanding store, unless a fill with that id is already there. It still
                // goes to the main store with every other fill below.
                if (((FillView)fill).getOrderId().startsWith("VTL_Outstanding_Fill;")) {
                    if (this.registry.getOutstandingFills().getById(((FillView)fill).getFillId())==null) {
                        this.registry.getOutstandingFills().add((FillView)fill);
                    }
                }
            }
            
            
            // All new fills go to the main store in one batch, including those just copied to the
            // outstanding store.
            this.registry.getFills().addAll(newFills);
            // 3. add orders, sorted by whether they have a parent order
            List newOrders = (List)newOrdersById.values().stream().
                sorted((order1, order2) -> {
                    // The sort key is only whether parentOrderId is blank, compared through
                    // AppUtils.compareBooleans. Within each group the order is whatever the
                    // HashMap's values() iteration gives.
                    var o1 = ((OrderNode)order1).getOrderInfo();
                    var o2 = ((OrderNode)order2).getOrderInfo();
                    boolean p1 = Values.isNotBlank(o1.parentOrderId);
                    boolean p2 = Values.isNotBlank(o2.parentOrderId);
                    return AppUtils.compareBooleans(p1, p2);
                }).
                collect(Collectors.toList());
            var orderBook = this.registry.getOrders();
            for (var order : (List<OrderNode>)newOrders) {
                // Orders reach the cache one at a time in the sorted order, after their fills are
                // already registered.
                orderBook.addOrder(order);
            }
            
            sw.stop();
            log.info("end - order book download: "+result + ", time: " + sw.formatElapsed());
            
            return result;
        } catch (Exception ex) {
            // Any exception that reaches here ends the session through LogoutManager and is then
            // rethrown. Exceptions inside buildOrders and buildFills are caught per item and never
            // get here.
            String err = "error downloading orderbook: " + ex.getMessage();
            log.error(err, ex);
            LogoutManager.getInstance().forceLogout("OrderBook Download", err);
            throw ex;
        }
    }
    
    /**
     * Build the order nodes, keyed by order id
     * @param orders
     * @return 
     */
    private Map buildOrders(List orders) {
        // Nodes are keyed by label, while buildFills looks orders up by the fill's global SLE
        // order id, so a fill finds its order only when the label equals that id. When two infos
        // share a label, only the later node is kept.
        Map result = new HashMap(orders.size());
        for (var order : (List<OrderInfo>)orders) {
            try {
                // A failure building one node is logged and that order is skipped, so the rest of
                // the book still loads.
                OrderNode node = new OrderNode(this.registry.getContext(), order);
                result.put(node.getLabel(), node);
            } catch (Exception ex) {
                logLoadError(order.globalSLEOrderId, AppUtils.orderInfoToString(order), ex);
            }
        }            
        return result;
    }
    
    /**
     * Loop Fill Info messages and build 
     * order book record foreach 
     * of them
     * 
     * @param fills
     * @param orders
     * @return 
     */
    private List buildFills(List fills, Map orders) {
        // Sorts the caller's list in place by trade index, so fills are wrapped in trade order;
        // for example, indexes 7, 3, 5 are processed as 3, 5, 7.
        Collections.sort(fills, (f1, f2) -> {
            return AppUtils.compareInts(((FillInfo)f1).getTradeIndex(), ((FillInfo)f2).getTradeIndex());
        });
        
        List result = new ArrayList(fills.size());
        for (var fill : (List<FillInfo>)fills) {
            try {
                OrderNode node = (OrderNode)orders.get(fill.getGlobalSLEOrderId());
                // A fill of a deleted order gets a placeholder node that holds only the fill's
                // contract and one leg on that contract; the view is built on the node, not on
                // that leg.
                if ((node==null)&&(fill.getGlobalSLEOrderId().startsWith("VTL_Outstanding_Fill;"))) {
                    //this is a deleted order
                    node = new OrderNode(this.registry.getContext(), new OrderInfoBuilder().
                            setGlContract(fill.getGlContract()).
                            setLegInfo(new LegInfo[]{new LegInfoBuilder().setContract(fill.getGlContract()).build()}).
                            build());
                    result.add(new FillView(node, fill));
                } else if (node == null) {
                    // A fill whose order is missing and whose id lacks the prefix is logged and
                    // left out of the result.
                    log.error("fill - failed to find order: "+fill.getGlobalSLEOrderId() + " / " + fill.getGlobalSLEReplyId());
                } else {
                    //Leg order
                    LegRow leg = node.getLegByContract(fill.getGlContract());
                    // A fill on a contract that matches none of the order's legs is attached to
                    // the order node itself; otherwise it is attached to the matching leg row.
                    if (leg == null) {
                        FillView fv = new FillView(node, fill);
                        result.add(fv);
                    } else {
                        //add an order book record 
                        FillView fv = new FillView(leg, fill);
                        result.add(fv);
                    }
                }
            }catch (Exception ex) {
                logLoadError(fill.getGlobalSLEOrderId(), AppUtils.fillInfoToString(fill), ex);
            }
        }                
        return result;
    }
    
    
    
    private static void logLoadError(String orderId, String msg, Exception ex)  {
        String err = "Error loading order: " + orderId + " - err: " + ex.getMessage();
        log.error(err + " - " + msg, ex);
        // The message shown to the user leaves out the order or fill text, which goes only to the
        // log.
        ContextHolder.getContext().getConnection().addMessage(CustomLevel.ERROR_LEVEL, err);
    }
}
