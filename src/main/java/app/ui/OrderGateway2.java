package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageCodec;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The order manager session's raw gateway. Orders are turned into SLE messages by the exchange's
 * order mapper ({@link OrderRequestHandler} over {@link ExchangeRouter}); RFQs, create-market
 * requests, order operations and manual fills by their message builders. Every message is encoded
 * and sent, with the order id of its first record, to the order manager service as the firm user's
 * V5 message. As the source of the dispatcher the ladder and the allocations send through, it builds
 * the message builder of each request value.
 */
public final class OrderGateway2 implements OrderGateway3, ValueVisitor {

    private static final Logger log = LoggerFactory.getLogger(OrderGateway2.class);

    private final MessageListener sender;
    /**
     * Every message goes through this handler: send() spools it and passes the resulting batch
     * here.
     */
    private final OrderBatchHandler handler = new MessageBatchSender();
    /**
     * Request ids grow per gateway, starting at 1; atomic because sends can come from several
     * threads.
     */
    private final AtomicLong requestIds = new AtomicLong();
    // built on first use: the mappers need the static data loaded at login
    private SleOrderFactory orderFactory;

    public OrderGateway2(MessageListener sender) {
        AppUtils.requireNonNull(sender);
        this.sender = sender;
    }

    /**
     * @return the handler that encodes and sends built messages
     */
    public final OrderBatchHandler getHandler() {
        return handler;
    }

    /** Asks the order manager service for every order of the firm user. */
    public final void loadAllOrders() {
        sender.requestAllOrders(firmUser());
    }

    @Override
    public final void disconnect() throws GatewayException {
        // Takes the same lock as factory(), so a send cannot pick up a factory that is being
        // stopped; the next send after this builds a fresh one.
        synchronized (this) {
            if (orderFactory != null) {
                orderFactory.stop();
                orderFactory = null;
            }
        }
    }

    @Override
    public final void sendOrder(OrderInfo orderInfo) throws GatewayException {
        sendNew(orderInfo, false);
    }

    /**
     * Sends a new order as a spooled request when the flag is set; a failure is logged.
     */
    @Override
    public final void sendOrder(OrderInfo orderInfo, boolean spooled) {
        try {
            sendNew(orderInfo, spooled);
        } catch (GatewayException e) {
            log.error("failed to send order: " + orderInfo.globalSLEOrderId + " - " + e.getMessage(), e);
        }
    }

    /**
     * Sends the orders as new orders; a bulk (its parent first, then the orders bulked under it) is
     * sent as a bulk.
     */
    @Override
    public final void sendOrders(OrderInfo[] orders) throws GatewayException {
        // Only a batch of more than one order whose first order is a bulk parent is sent as a
        // bulk; a lone bulk parent goes out as an ordinary new order.
        if (orders.length > 1 && orders[0].isBulkParent()) {
            sendBulk(orders[0], Arrays.copyOfRange(orders, 1, orders.length));
            return;
        }
        // Each order is shown as waiting and given a client id before it is mapped, so the
        // acknowledgement finds its waiting entry.
        for (OrderInfo order : orders) {
            addWaitingOrder(order);
        }
        try {
            final String user = firmUser();
            final DefaultOrderRequest request = new DefaultOrderRequest(OrderAction2.ORDER_SEND_REQUESTS, user, user, orders, System.currentTimeMillis());
            final SleOrderFactory factory = factory();
            // All messages are built before any is sent, so a mapping failure sends none of them.
            final ArrayList messages = new ArrayList();
            for (FilledOrderEntry entry : factory.createNdOrders(requestIds.incrementAndGet(), request)) {
                messages.add(factory.toSleNd(entry, request));
            }
            for (Object message : messages) {
                send((V5DecodedMessage) message);
            }
        } catch (GatewayException e) {
            // A GatewayException passes through as it is; any other exception becomes a
            // GatewayException that carries only its message.
            throw e;
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    /**
     * A bulk parent with no id yet is sent as a new order, and its children are made its children
     * once the order manager has acknowledged it with its id; the children of a parent that has its
     * id are made its children at once.
     */
    private void sendBulk(OrderInfo parent, OrderInfo[] children) throws GatewayException {
        // A parent that already has its order id needs no acknowledgement, so its children are
        // reparented at once.
        if (Values.isNotBlank(parent.globalSLEOrderId)) {
            reparentOrders(children, parent.globalSLEOrderId);
            return;
        }
        // A fresh client id is assigned even if the parent had one; sendNew keeps it because it is
        // no longer blank. The filter below matches the acknowledgement by this id.
        parent.clientAppliId = SleMessageUtils.newVtlId(ContextHolder.getContext().getServerName());
        final Observable<OrderUpdateEvent2> updates = TraderApp.getActiveGateway().getUpdates().ofType(OrderUpdateEvent2.class);
        // Subscribes before sending, so an acknowledgement that comes back quickly is not missed.
        // Only the first update with this client id and a non-blank label is taken, and its label
        // becomes the children's parent id.
        final Disposable acknowledged = updates.map(OrderUpdateEvent2::getOrder)
            .filter(order -> parent.clientAppliId.equals(order.getOrderInfo().clientAppliId) && Values.isNotBlank(order.getLabel()))
            .take(1).observeOn(Schedulers.computation())
            .subscribe(order -> {
                // A rejected parent leaves the children as they are.
                if (order.getOrderStatus() != OrderStatus.OS_REJECT) {
                    reparentOrders(children, order.getLabel());
                }
            }, error -> log.error("failed to bulk orders under: " + parent.clientAppliId, error));
        try {
            sendNew(parent, false);
        } catch (GatewayException e) {
            // A failed send drops the subscription, so a later update with this client id cannot
            // reparent the children.
            acknowledged.dispose();
            throw e;
        }
    }

    /**
     * Makes each order a child of the order of that id (a bulk child), or of none when the id is
     * empty: an internal update of the order naming its parent.
     */
    public final void reparentOrders(OrderInfo[] orders, String parentOrderId) throws GatewayException {
        try {
            for (OrderInfo order : orders) {
                // Each order is sent in turn; a failure stops the loop, and orders already sent
                // stay sent.
                sendAll(new OrderSleEncoder(layout(), new OrderContext(order, parentOrderId)).getLegs());
            }
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    @Override
    public final void cancelOrder(OrderInfo orderInfo) throws GatewayException {
        try {
            final DefaultOrderRequest request = newRequest(OrderAction2.ORDER_CANCEL_REQUEST, orderInfo, false);
            final SleOrderFactory factory = factory();
            send(factory.toSleNa(factory.createNaOrder(requestIds.incrementAndGet(), request, orderInfo), request));
        } catch (GatewayException e) {
            throw e;
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    /**
     * The working order in the order book, when there is one, gives the originator and origin
     * times the replacing order keeps.
     */
    @Override
    public final void replaceOrder(OrderInfo orderInfo) throws GatewayException {
        try {
            final DefaultOrderRequest request = newRequest(OrderAction2.ORDER_REPLACE_REQUEST, orderInfo, false);
            // Null when the order is not in the book; the mapper is then given no working order.
            final OrderNode working = TraderApp.getActiveGateway().getSession().getOrderById(orderInfo.globalSLEOrderId);
            final SleOrderFactory factory = factory();
            send(factory.toSleNb(factory.createNbOrder(requestIds.incrementAndGet(), request, working == null ? null : working.getOrderInfo()), request));
        } catch (GatewayException e) {
            throw e;
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    /** Sends the order, whose status the caller set to be executed, as a new order. */
    public final void bookOrder(OrderInfo orderInfo) throws GatewayException {
        sendNew(orderInfo, false);
    }

    /** Sends the dealer release of a booked order. */
    public final void releaseOrder(OrderInfo orderInfo) throws GatewayException {
        sendOperation(OmsOperation.DEALER_RELEASE, orderInfo);
    }

    /** Sends an operation on an order: acknowledge, approve, reject, dealer release, rollback to dealing. */
    public final void sendOperation(OmsOperation operation, OrderInfo orderInfo) throws GatewayException {
        try {
            sendAll(new SleOrderActionMessage(layout(), new OrderOperationContext(operation, orderInfo)).getLegs());
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    /** Sends manual fills of an order, a record a fill. */
    public final void sendFills(OrderInfo orderInfo, FillInfo[] fills) throws GatewayException {
        try {
            sendAll(new FillSleCommand(layout(), new OrderWindowContext(orderInfo, fills)).getLegs());
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    /** Sends the removal of a fill from its order (an internal match update naming the fill). */
    public final void removeFill(OrderInfo orderInfo, FillInfo fill) throws GatewayException {
        try {
            sendAll(new SleOrderMessageBuilder(layout(), new ExecutionRecord(orderInfo, fill)).getLegs());
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    public final void sendRfq(CreateRFQ request) throws GatewayException {
        try {
            sendAll(new RfqMessageBuilder(layout(), new RfqWrapper(request)).getLegs());
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    public final void sendMarketRequest(CreateMarketRequest request) throws GatewayException {
        try {
            sendAll(new StrategyCreateMessageBuilder(layout(), new MarketRequestWrapper(request)).getLegs());
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    // the message builder of each request value the result dispatcher resolves

    @Override
    public final Object visit(MarketRequestWrapper value) {
        return new StrategyCreateMessageBuilder(layout(), value);
    }

    /** A combo (an order with combo legs) has the combo builder, which adds the combo's fields. */
    @Override
    public final Object visit(ExchangeContext value) {
        // An order with a non-empty list of combo legs gets the combo builder; any other order
        // gets the plain send builder.
        return Values.isNotEmpty(value.getSession().getComboLegs()) ? new ComboOrderFixBuilder(layout(), value) : new OrderSendBuilder(layout(), value);
    }

    @Override
    public final Object visit(RfqWrapper value) {
        return new RfqMessageBuilder(layout(), value);
    }

    @Override
    public final Object visit(OrderWindowContext value) {
        return new FillSleCommand(layout(), value);
    }

    @Override
    public final Object visit(com.obvevex.ostp.configuration.ResourceLocator value) {
        return new OrderMessageBuilder(layout(), value);
    }

    @Override
    public final Object visit(OrderOperationContext value) {
        return new SleOrderActionMessage(layout(), value);
    }

    @Override
    public final Object visit(OrderContext value) {
        return new OrderSleEncoder(layout(), value);
    }

    @Override
    public final Object visit(ExecutionRecord value) {
        return new SleOrderMessageBuilder(layout(), value);
    }

    // the order manager reports the state changes of orders: the order book takes each order as
    // reported and tells its listeners

    @Override
    public final void onAccepted(OrderInfo orderInfo) {
        updateOrderBook(orderInfo);
    }

    @Override
    public final void onCancelled(OrderInfo orderInfo) {
        updateOrderBook(orderInfo);
    }

    @Override
    public final void onRejected(OrderInfo orderInfo) {
        updateOrderBook(orderInfo);
    }

    @Override
    public final void onFilled(OrderInfo orderInfo) {
        updateOrderBook(orderInfo);
    }

    /**
     * The active gateway must be a GatewayResponseHandler; otherwise the cast throws
     * ClassCastException.
     */
    private static void updateOrderBook(OrderInfo orderInfo) {
        ((GatewayResponseHandler) TraderApp.getActiveGateway()).updateOrder(orderInfo);
    }

    private void sendNew(OrderInfo orderInfo, boolean spooled) throws GatewayException {
        addWaitingOrder(orderInfo);
        try {
            final DefaultOrderRequest request = newRequest(OrderAction2.ORDER_SEND_REQUEST, orderInfo, spooled);
            final SleOrderFactory factory = factory();
            send(factory.toSleNd(factory.createNdOrder(requestIds.incrementAndGet(), request), request));
        } catch (Exception e) {
            throw new GatewayException(e.getMessage());
        }
    }

    /**
     * Shows the new order in the order book as waiting, under its client id (a new one when it has
     * none), until the order manager's acknowledgement naming that id replaces it.
     */
    private static void addWaitingOrder(OrderInfo orderInfo) {
        // An existing client id is kept; a new one is made only when the id is blank.
        if (!Values.isNotBlank(orderInfo.clientAppliId)) {
            orderInfo.clientAppliId = SleMessageUtils.newVtlId(ContextHolder.getContext().getServerName());
        }
        final GatewayHandler book = TraderApp.getActiveGateway();
        // With no active gateway the order is still sent, just not shown as waiting.
        if (book != null) {
            book.getSession().addWaitingOrder(orderInfo.clientAppliId, orderInfo);
        }
    }

    // the request's sequence number is the time it is made: the mappers stamp it as change time
    private DefaultOrderRequest newRequest(OrderAction2 action, OrderInfo orderInfo, boolean spooled) {
        final String user = firmUser();
        return new DefaultOrderRequest(orderInfo.globalSLEOrderId, action, user, user, orderInfo, System.currentTimeMillis(), false, false, spooled, null);
    }

    /**
     * Synchronized so that concurrent first sends build a single factory.
     */
    private synchronized SleOrderFactory factory() throws Exception {
        if (orderFactory == null) {
            orderFactory = new OrderRequestHandler(new OrderValidator(contractCache()), new TraderSession());
        }
        return orderFactory;
    }

    /**
     * The layout of the message builders: messages carry the session id as their originator and
     * secondary reference, the originator's country and state go to the exchanges the settings
     * list for them, accounts and orders are those of the trader application.
     */
    private static ColumnLayoutSpec layout() {
        final TradeContext context = ContextHolder.getContext();
        // Built anew on each call, so every message picks up the current session id, settings and
        // contract cache.
        return new ColumnLayoutSpec(context.getSessionId(), new int[0], UserSettings.getInstance().LOCATION_CODE_AND_COUNTRY_EXCHANGES, context::findAccount,
            contractCache(), new TraderSession(), OrderGateway2::findOrder, new Marker() { });
    }

    private static OrderInfo findOrder(String orderId) {
        final OrderNode node = TraderApp.getActiveGateway().getSession().getOrderById(orderId);
        // Null when the order is not in the book.
        return node == null ? null : node.getOrderInfo();
    }

    private static GLContractCache contractCache() {
        return StaticDataProviderHolder.getInstance().getContractLoader().getGlContractCache();
    }

    private static String firmUser() {
        return ContextHolder.getContext().getUserName();
    }

    private void send(V5DecodedMessage message) {
        handler.handle(MessageSpooler.spool(message));
    }

    private void sendAll(V5DecodedMessage[] messages) {
        for (V5DecodedMessage message : messages) {
            send(message);
        }
    }

    /**
     * Encodes a batch of messages (e.g. the pages of a spooled message) and sends them as one V5
     * message keyed by the order id of the first record.
     */
    private final class MessageBatchSender implements OrderBatchHandler {
        @Override
        public void handle(V5DecodedMessage[] messages) {
            // Each message is encoded separately, but all of them go out in one onMessage call.
            // The batch must hold at least one message, because its key is taken from the first.
            final byte[][] encoded = new byte[messages.length][];
            for (int i = 0; i < messages.length; i++) {
                encoded[i] = V5MessageCodec.encode(messages[i], true);
            }
            log.info(SleMessageDump.dumpAll("sending message:", messages));
            sender.onMessage(firmUser(), SleMessageUtils.getOrderKey(messages[0]), encoded);
        }
    }

    /**
     * The trader's session as the message builders see it.
     */
    private static final class TraderSession extends SessionContext {
        @Override
        public String getDescription() {
            // The description the builders see is the session id.
            return ContextHolder.getContext().getSessionId();
        }

        @Override
        public String getAccountCode() {
            return ContextHolder.getContext().getAccountCode();
        }
    }
}
