// Stand-in for the OrderManagerService behind the gateway (not in this tree): holds every order
// (the SLE V5 records of its current state) and each firm user's book (its orders and executions)
// for the life of the process. A new session is told the routing destinations (one for each exchange
// of the data). GetAllOrders is answered with the book (OMResponseOrderBook for each
// order and execution, then OMResponseOrderBookEnd with the counts). A SendV5Message is decoded
// with the tree's codec (V5MessageCodec, the order send command) and answered with the order's new
// state as an OMResponseV5 (order refresh) computed from the request and the book: a new order is
// acknowledged working, an amend replaces its fields (its quantity the open one), a cancel or a dealer's reject closes it, the
// order operations (acknowledge, approve, dealer release, rollback to dealing) are acknowledged and
// move a care order through its workflow (submitting, dealing, reporting),
// manual fills fill it and the removal of a fill (an internal update naming it) takes it off again,
// handing it on as an outstanding execution, and any other internal update makes it the child of the
// parent it names (a bulk) or of none, a bulk it leaves or joins holding its care orders' volume; a post-trade allocation gives its executions' lots to
// accounts (static data serves it back); the care orders of the data file are booked for their
// trader at start; an RFQ goes to the price service's RFQ subscribers and is acknowledged; a
// create-market request lists the strategy of its legs in the shared data (static data serves it,
// the broadcaster pushes it). An order for an unknown contract is rejected (a combo on a client-made
// strategy is accepted when its legs are listed); a request on an unknown
// order is refused with an OMResponseMessage. Every record kept is journaled with its time: the
// archive and the audit trail static data serves.
package standin.backend;

import app.ui.AppUtils;
import app.ui.MessageType3;
import app.ui.Session;
import app.ui.WireMessage;

import com.caldalix.sclib.codec.Record;
import com.caldalix.valdilator.common.message.external.app.ordermanager.GetAllOrders;
import com.caldalix.valdilator.common.message.external.app.ordermanager.SendV5Message;
import com.caldalix.valdilator.common.message.external.app.ordermanager.TransportMessageOM;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.allocation.AccountDetail;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationStatus2;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.QueueStatus;
import com.obvevex.ostp.clientserver.datamodel.types.ReplyType;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.datamodel.types.WorkflowStatus;
import com.obvevex.ostp.clientserver.datamodel.util.QuoteRequestType;
import com.obvevex.ostp.clientserver.datamodel.util.ServiceInfoHolder;
import com.obvevex.ostp.clientserver.gateway.message.OMResponse;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseMessage;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBook;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseServiceInfoHolder;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseV5;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageCodec;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageHolder;
import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.syvaren.service2.descriptor.price.clientserver.PushRFQData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class OrderManagerHandler extends ServiceHandler
{
    /** The session reference (1026) of the orders whose request names no destination. */
    private static final String CONNECTION = "OrderManagerService";

    private static final String WORKING = "0001000";
    private static final String FILLED = "1002000";
    private static final String CANCELLED = "1000000";
    private static final String REJECTED = "1030000";

    private static final int CREATE = OrderActionType.CREATE_0_48.getNumericValue().intValue();
    private static final int CANCEL = OrderActionType.CANCEL_1_49.getNumericValue().intValue();
    private static final int UPDATE = OrderActionType.UPDATE_2_50.getNumericValue().intValue();
    private static final int REFUSAL = OrderActionType.REFUSAL_BY_DEALER_3_51.getNumericValue().intValue();
    private static final int REJECT = OrderActionType.REJECT_ORDER_AMPERSAND_38.getNumericValue().intValue();
    private static final int CREATE_TRADE = OrderActionType.CREATE_TRADE_L_76.getNumericValue().intValue();
    private static final int MANUAL_EXECUTION = OrderActionType.MANUAL_EXECUTION_n_110.getNumericValue().intValue();
    private static final int STRATEGY_CREATION = OrderActionType.STRATEGY_CREATION_6_54.getNumericValue().intValue();
    private static final int INTERNAL_UPDATE = OrderActionType.INTERNAL_UPDATE_I_73.getNumericValue().intValue();
    private static final int ALLOCATION = OrderKind.ALLOCATION_P_80.getNumericValue().intValue();
    private static final int ACCEPT = OrderActionType.ACCEPT_V_86.getNumericValue().intValue();
    private static final int DEALER_RELEASE = OrderActionType.DEALER_RELEASE_Z_90.getNumericValue().intValue();
    private static final int ROLLBACK_TO_DEALING = OrderActionType.ROLLBACK_TO_DEALING_U_85.getNumericValue().intValue();

    /** The order id an execution taken off its order carries, before its fill id: it is outstanding. */
    private static final String OUTSTANDING = "VTL_Outstanding_Fill;";

    /** The fields an order operation (acknowledge, approve, release, rollback) sets on the order: owner, dealer, sales. */
    private static final int[] OPERATION_FIELDS = { 1025, 18, 19 };

    /** The price service, whose RFQ subscribers get the RFQs. */
    final PriceHandler prices;
    private final BroadcasterHandler broadcaster;

    /** Each firm user's book: its orders' current state by order id, and its executions by fill id. */
    private final Map<String, Map<String, Entry>> books = new HashMap<String, Map<String, Entry>>();

    /** Every order, by order id. */
    private final Map<String, Order> orders = new HashMap<String, Order>();

    /** Every record kept, in the order kept. */
    private final List<Journaled> journal = new ArrayList<Journaled>();

    private int lastOrderId;

    /** One record of a book: an order's state, or an execution. */
    static final class Entry
    {
        final V5MessageHolder record;
        final boolean isOrder;

        Entry(final V5MessageHolder record, final boolean isOrder)
        {
            this.record = record;
            this.isOrder = isOrder;
        }
    }

    /** A record kept in a firm user's book, with the time it was kept. */
    static final class Journaled
    {
        final String firmUsername;
        final Entry entry;
        final Record header;
        final long time;

        Journaled(final String firmUsername, final Entry entry, final Record header, final long time)
        {
            this.firmUsername = firmUsername;
            this.entry = entry;
            this.header = header;
            this.time = time;
        }
    }

    /** An order: its owner, its records (header, then one a leg), what is filled and whether it is closed. */
    private static final class Order
    {
        final String id;
        final String owner;
        final List<Record> records;
        int filled;
        double averagePrice;
        int fills;
        /** The number of replies given for it: each reply's sequence (965). */
        int replies;
        /** The status of a cancelled or rejected order; null while it is open. */
        String closed;
        /** Its executions' records, by fill id. */
        final Map<String, Record> executions = new LinkedHashMap<String, Record>();
        /** Its post-trade allocation: the fill (42), account (447) and lots (455) of each part. */
        final List<Record> allocations = new ArrayList<Record>();

        Order(final String id, final String owner, final List<Record> records)
        {
            this.id = id;
            this.owner = owner;
            this.records = records;
        }

        Record header()
        {
            return this.records.get(0);
        }

        String status()
        {
            return this.closed != null ? this.closed : this.filled >= header().getInt(21) ? FILLED : WORKING;
        }

        /** Cancelled, rejected or filled. */
        boolean isDone()
        {
            return !status().equals(WORKING);
        }
    }

    OrderManagerHandler(final BackEndData data, final PriceHandler prices, final BroadcasterHandler broadcaster)
    {
        super(data);
        this.prices = prices;
        this.broadcaster = broadcaster;
        if (data.careOrders != null)
        {
            for (final BackEndData.CareOrder care : data.careOrders)
            {
                careOrder(care);
            }
        }
    }

    /**
     * Books a care order of the data file for its trader: a parent order (class 82) of its sales
     * trader, owned by the trader, working in its workflow status.
     */
    private void careOrder(final BackEndData.CareOrder care)
    {
        final BackEndData.Listed listed = this.data.contracts.values().stream()
                .filter(contract -> contract.info.getGlContract().getMnemo().equals(care.contract)).findFirst().get();
        final Record header = new Record();
        AppUtils.writeGlidAndMnemo(listed.info.getGlContract().getSCLibGlid(), care.contract, header);
        header.setInt(BuySell.fromString(care.side).getSLEBuySell(), 2);
        header.setInt(care.lots, 21);
        header.setDouble(care.price, 22);
        header.setInt(OrderValidity.DAY.getValue(), 23);
        header.setInt(Modality.LIMIT.getValue().intValue(), 24);
        header.setString(care.account, 447);
        header.setString(String.valueOf(this.data.accounts.stream().filter(row -> care.account.equals(row.get("ACCOUNT")))
                .findFirst().get().get("INSTITUTION")), 445);
        header.setString(listed.exchange.get().getDbName(), 1030);
        header.setInt(79, 34);
        header.setInt(OrderKind.SINGLE_ORDER_O_79.getNumericValue().intValue(), 20023);
        header.setInt(82, 20024);
        header.setInt(care.workflow, 71);
        header.setString(care.sales, 995);
        header.setString(care.trader, 1025);
        header.setString(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), 54);
        header.setString(CONNECTION, 1026);
        final Order order = new Order("OM" + ++this.lastOrderId, care.trader, new ArrayList<Record>(Arrays.asList(header)));
        header.setString(order.id, 0);
        this.orders.put(order.id, order);
        record(order.owner, order.id, reply(order, CREATE, ReplyType.EXCHANGE_ACK_A_65), true);
    }

    /**
     * A new session is told the routing destinations of the order manager: one exchange destination
     * for each exchange of the data, named after it.
     */
    @Override
    public void onConnect(final Session session)
    {
        super.onConnect(session);
        final List<RoutingDestination> destinations = new ArrayList<RoutingDestination>();
        for (final BackEndData.Exchange exchange : this.data.exchanges)
        {
            destinations.add(new RoutingDestination(exchange.exchange, this.data.firm, exchange.exchange, destinations.size() + 1, null,
                    RoutingType.EXCHANGE, null, null, new ObvevexExchange[] { exchange.get() }));
        }
        answer(session, new OMResponseServiceInfoHolder(new ServiceInfoHolder(destinations.toArray(new RoutingDestination[0]))));
    }

    @Override
    void receive(final Session session, final WireMessage message)
    {
        if (message instanceof GetAllOrders)
        {
            sendOrderBook(session, ((GetAllOrders) message).getFirmUsername());
        }
        else if (message instanceof SendV5Message)
        {
            onOrderRequest(session, (SendV5Message) message);
        }
        else
        {
            answer(session, new OMResponseMessage(false, "unknown request: " + message));
        }
    }

    /**
     * SendV5Message: the SLE records of an order request (the pages of a long one joined), handled
     * by their action (field 1 of the first record).
     */
    void onOrderRequest(final Session session, final SendV5Message request)
    {
        final List<Record> records = new ArrayList<Record>();
        for (final byte[] page : request.getV5Message())
        {
            for (final Record record : V5MessageCodec.decode(page, true).getFields())
            {
                record.remove(359);
                record.remove(360);
                records.add(record);
            }
        }
        final Record header = records.get(0);
        final int action = header.getInt(1);
        synchronized (this.orders)
        {
            if (action == STRATEGY_CREATION)
            {
                createMarket(session, records);
            }
            else if (action == CREATE && header.getInt(20024) == 90)
            {
                requestQuote(session, records);
            }
            else if (action == CREATE && header.getInt(20023) == ALLOCATION)
            {
                allocate(session, records);
            }
            else if (action == CREATE)
            {
                newOrder(session, request.getFirmUsername(), records);
            }
            else if (action == INTERNAL_UPDATE && header.containsField(12))
            {
                unfill(session, header);
            }
            else if (action == MANUAL_EXECUTION || action == CREATE_TRADE)
            {
                for (final Record fill : records)
                {
                    fill(session, fill);
                }
            }
            else
            {
                change(session, records, action);
            }
        }
    }

    /** A new order on a listed contract is acknowledged working; one on an unknown contract is rejected. */
    private void newOrder(final Session session, final String firmUsername, final List<Record> records)
    {
        final Order order = new Order("OM" + ++this.lastOrderId, firmUsername, records);
        final Record header = order.header();
        header.setString(order.id, 0);
        header.remove(1027);
        if (!header.containsField(1026))
        {
            header.setString(CONNECTION, 1026);
        }
        final GLContract contract = AppUtils.readContract(header);
        if (!this.data.contracts.containsKey(contract) && !isCombo(records))
        {
            order.closed = REJECTED;
            final List<Record> reply = rejectReply(order, CREATE, "unknown contract");
            reply.get(0).setString(contract.getMnemo(), 47);
            answer(session, new OMResponseV5(holder(MessageType3.ORDER_REFRESH, reply)));
            return;
        }
        this.orders.put(order.id, order);
        push(order.owner, record(order.owner, order.id, reply(order, CREATE, ReplyType.EXCHANGE_ACK_A_65), true));
    }

    /**
     * A combo order on a user-defined strategy (exchange UDI) the client made itself, known to the
     * order manager by its legs: records 1..n, each on a listed contract.
     */
    private boolean isCombo(final List<Record> records)
    {
        if (records.size() < 2 || AppUtils.readContract(records.get(0)).getExchangeLicsym() != ExchangeLicsym.UDI)
        {
            return false;
        }
        for (final Record leg : records.subList(1, records.size()))
        {
            if (!this.data.contracts.containsKey(AppUtils.readContract(leg)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Amend (the request's fields replace the order's), cancel, a dealer's reject or refusal, and
     * the order operations, on a working order; on a done one the request is rejected.
     */
    private void change(final Session session, final List<Record> request, final int action)
    {
        final Order order = find(session, request.get(0));
        if (order == null)
        {
            return;
        }
        if (order.isDone())
        {
            answer(session, new OMResponseV5(holder(MessageType3.ORDER_REFRESH, rejectReply(order, action, "order closed"))));
            return;
        }
        final Record header = order.header();
        final Record asked = request.get(0);
        final boolean rejects = action == REJECT || action == REFUSAL && (asked.containsField(73) || asked.containsField(994));
        if (action == UPDATE)
        {
            for (int i = 0; i < Math.min(request.size(), order.records.size()); i++)
            {
                for (final Object fid : request.get(i).keys())
                {
                    final int field = ((Integer) fid).intValue();
                    if (field != 0 && field != 54 && field != 1026)
                    {
                        order.records.get(i).copyExisting(request.get(i), field);
                    }
                }
            }
            // the update's quantity (21) is what is left open: the total is that and what is filled
            if (asked.containsField(21))
            {
                header.setInt(asked.getInt(21) + order.filled, 21);
            }
        }
        else if (rejects)
        {
            order.closed = REJECTED;
            header.copyExisting(asked, 73);
            header.copyExisting(asked, 994);
            header.setString(now(), 885);
        }
        else if (action == CANCEL || action == REFUSAL)
        {
            order.closed = CANCELLED;
        }
        else if (action == INTERNAL_UPDATE)
        {
            final Order left = this.orders.get(header.getString(230));
            // a reparenting: the order becomes a child of the parent the request names (230), of none when it names none
            if (asked.getString(230) == null || asked.getString(230).isEmpty())
            {
                header.remove(230);
            }
            else
            {
                header.copyExisting(asked, 230);
            }
            // a bulk parent it leaves or joins holds what its children, the care orders (class 82), hold
            final Order joined = this.orders.get(header.getString(230));
            for (final Order bulk : left == joined ? new Order[0] : new Order[] { left, joined })
            {
                if (bulk != null && bulk.header().getInt(33) == TypeValeur.BULK_B_66.getValue())
                {
                    bulk.header().setInt(this.orders.values().stream().filter(child -> bulk.id.equals(child.header().getString(230))
                            && child.header().getInt(20024) == 82)
                            .mapToInt(child -> child.header().getInt(21)).sum(), 21);
                    push(bulk.owner, record(bulk.owner, bulk.id, reply(bulk, INTERNAL_UPDATE, ReplyType.EXCHANGE_ACK_A_65), true));
                }
            }
        }
        else
        {
            for (final int field : OPERATION_FIELDS)
            {
                header.copyExisting(asked, field);
            }
            // a care order's workflow (71): acknowledged it is dealt with, released by its dealer
            // it is reported, rolled back it is dealt with again
            if (action == ACCEPT && header.getInt(71) == WorkflowStatus.Submitting.getNumericValue().intValue()
                    || action == ROLLBACK_TO_DEALING && header.containsField(71))
            {
                header.setInt(WorkflowStatus.Dealing.getNumericValue().intValue(), 71);
            }
            else if (action == DEALER_RELEASE && header.containsField(71))
            {
                header.setInt(WorkflowStatus.Reporting.getNumericValue().intValue(), 71);
            }
        }
        push(order.owner, record(order.owner, order.id, reply(order, action, ReplyType.EXCHANGE_ACK_A_65), true));
    }

    /**
     * A manual fill (a record of the request) fills its order: the reply is the order with the fill
     * (its id, quantity, price and time) and the order's status after it, kept as an execution too.
     */
    private void fill(final Session session, final Record fill)
    {
        final Order order = find(session, fill);
        if (order == null)
        {
            return;
        }
        final int action = fill.getInt(1);
        if (order.isDone())
        {
            answer(session, new OMResponseV5(holder(MessageType3.ORDER_REFRESH, rejectReply(order, action, "order closed"))));
            return;
        }
        final int quantity = (int) Math.round(fill.getDouble(21));
        final double price = fill.getDouble(22);
        order.averagePrice = (order.averagePrice * order.filled + price * quantity) / (order.filled + quantity);
        order.filled += quantity;
        final String fillId = order.id + "-" + ++order.fills;
        final List<Record> reply = reply(order, action, ReplyType.TRADE_EXECUTION_R_82);
        final Record execution = reply.get(0);
        execution.setString(fillId, 42);
        execution.setInt(quantity, 65);
        execution.setDouble(price, 67);
        execution.copyExisting(fill, 124);
        execution.setString(now(), 883);
        execution.setString(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), 197);
        execution.copyExisting(fill, 197);
        order.executions.put(fillId, execution);
        record(order.owner, order.id, reply(order, action, ReplyType.EXCHANGE_ACK_A_65), true);
        push(order.owner, record(order.owner, fillId, reply, false));
    }

    /**
     * The removal of a fill (the request names it in field 12) takes it off its order: what is
     * filled and the average price are computed again from the order's other executions, the
     * order's new state is pushed, and the execution is kept and pushed as an outstanding one (its
     * order id the outstanding marker before its fill id).
     */
    private void unfill(final Session session, final Record request)
    {
        final Order order = find(session, request);
        if (order == null)
        {
            return;
        }
        final String fillId = request.getString(12);
        final Record execution = order.executions.remove(fillId);
        if (execution == null)
        {
            answer(session, new OMResponseMessage(false, "unknown fill: " + fillId));
            return;
        }
        order.filled = 0;
        double amount = 0;
        for (final Record kept : order.executions.values())
        {
            order.filled += kept.getInt(65);
            amount += kept.getInt(65) * kept.getDouble(67);
        }
        order.averagePrice = order.filled == 0 ? 0 : amount / order.filled;
        push(order.owner, record(order.owner, order.id, reply(order, INTERNAL_UPDATE, ReplyType.EXCHANGE_ACK_A_65), true));
        final Record outstanding = new Record(execution);
        outstanding.setString(OUTSTANDING + fillId, 0);
        outstanding.setString(fillId, 12);
        outstanding.setInt(76, 34);
        push(order.owner, record(order.owner, fillId, new ArrayList<Record>(Arrays.asList(outstanding)), false));
    }

    /**
     * A post-trade allocation of an order: each record gives lots (455) of one of its executions
     * (42) to an account (447), and replaces the allocation the order had; parts without lots are
     * left out. The order is completely allocated (545) once every filled lot is given out,
     * partially before; its new state is pushed. One naming a fill the order does not have is
     * refused.
     */
    private void allocate(final Session session, final List<Record> request)
    {
        final Order order = find(session, request.get(0));
        if (order == null)
        {
            return;
        }
        for (final Record part : request)
        {
            if (!order.executions.containsKey(part.getString(42)))
            {
                answer(session, new OMResponseMessage(false, "unknown fill: " + part.getString(42)));
                return;
            }
        }
        order.allocations.clear();
        int allocated = 0;
        for (final Record part : request)
        {
            if (part.getInt(455) > 0)
            {
                final Record allocation = new Record();
                allocation.setString(part.getString(42), 42);
                allocation.setString(part.getString(447), 447);
                allocation.setInt(part.getInt(455), 455);
                order.allocations.add(allocation);
                allocated += part.getInt(455);
            }
        }
        order.header().setInt((allocated == order.filled ? AllocationStatus2.COMPLETELY_ALLOCATED : AllocationStatus2.PARTIALLY_ALLOCATED)
                .getNumericValue(), 545);
        push(order.owner, record(order.owner, order.id, reply(order, CREATE, ReplyType.EXCHANGE_ACK_A_65), true));
    }

    /**
     * The post-trade allocation of the order: the accounts it gives lots to, numbered in the order
     * first named, each with its lots, and each part (fill, account, lots) at the fill's price; an
     * empty one for an order not allocated.
     */
    Allocation allocation(final String orderId)
    {
        synchronized (this.orders)
        {
            final Order order = this.orders.get(orderId);
            final List<String> accounts = new ArrayList<String>();
            final List<AllocationDetail> parts = new ArrayList<AllocationDetail>();
            for (final Record allocation : order == null ? new ArrayList<Record>() : order.allocations)
            {
                if (!accounts.contains(allocation.getString(447)))
                {
                    accounts.add(allocation.getString(447));
                }
                final AllocationDetail part = new AllocationDetail(accounts.indexOf(allocation.getString(447)), allocation.getString(42),
                        allocation.getInt(455), order.executions.get(allocation.getString(42)).getDouble(67));
                part.orderId = orderId;
                parts.add(part);
            }
            final AccountDetail[] details = new AccountDetail[accounts.size()];
            for (int i = 0; i < details.length; i++)
            {
                final int account = i;
                details[i] = new AccountDetail(i, parts.stream().filter(part -> part.accountId == account).mapToInt(part -> part.lots).sum(),
                        accounts.get(i), accounts.get(i));
            }
            return new Allocation(parts.toArray(new AllocationDetail[parts.size()]), details);
        }
    }

    /**
     * An RFQ (price request) or RFX (cross request) on a listed contract goes to the price service's
     * RFQ subscribers of the contract, and is acknowledged to the requester; one on an unknown
     * contract is rejected.
     */
    private void requestQuote(final Session session, final List<Record> records)
    {
        final Record header = records.get(0);
        final GLContract contract = AppUtils.readContract(header);
        final BackEndData.Listed listed = this.data.contracts.get(contract);
        if (listed == null)
        {
            header.setString("unknown contract", 73);
            header.setString(contract.getMnemo(), 47);
        }
        else
        {
            final int quantity = header.getInt(21);
            final BuySell side = header.containsField(2) ? AppUtils.readBuySell(header) : null;
            final String price = header.getDouble(22) == 0 ? null
                    : BigDecimal.valueOf(header.getDouble(22)).setScale(listed.info.getNumberOfDecimals(), RoundingMode.HALF_UP).toPlainString();
            final QuoteRequestType type = header.getInt(33) == TypeValeur.PRICE_REQUEST_D_68.getValue() ? QuoteRequestType.RFQ : QuoteRequestType.RFX;
            this.prices.rfq(new PushRFQData(contract, null, quantity, System.currentTimeMillis(), QueueStatus.ACTIVATED.getCode(),
                    type.getEventType(), side == BuySell.BS_SELL ? null : price, side == BuySell.BS_BUY ? null : price, quantity,
                    side == null ? null : Character.valueOf(side.getBuySellChar())));
        }
        header.setInt(ReplyType.EXCHANGE_ACK_A_65.getNumericValue().intValue(), 20011);
        header.setString(now(), 884);
        answer(session, new OMResponseV5(holder(MessageType3.ORDER_REFRESH, records)));
    }

    /**
     * Create market: the strategy of the request's legs (records 1..n: contract, side, ratio) on its
     * exchange; one listed with the same legs is the answer, else a new one is listed in the shared
     * data (static data serves it) and pushed by the broadcaster. The reply is the request with the
     * strategy's contract; one with an unknown leg is rejected.
     */
    private void createMarket(final Session session, final List<Record> records)
    {
        final Record header = records.get(0);
        final List<Record> legs = records.subList(1, records.size());
        GLContractInfo strategy = null;
        for (final Record leg : legs)
        {
            if (!this.data.contracts.containsKey(AppUtils.readContract(leg)))
            {
                header.setString("unknown contract", 73);
                header.setString(AppUtils.readContract(leg).getMnemo(), 47);
            }
        }
        if (legs.size() < 2)
        {
            header.setString("no legs", 73);
        }
        if (!header.containsField(73))
        {
            final GLContract exchange = AppUtils.readContract(header);
            for (final BackEndData.Listed listed : this.data.contracts.values())
            {
                if (listed.info.getGlContract().getExchangeLicsym() == exchange.getExchangeLicsym() && sameLegs(listed.info, legs))
                {
                    strategy = listed.info;
                }
            }
            if (strategy == null)
            {
                strategy = listStrategy(header, legs);
            }
            AppUtils.writeGlidAndMnemo(strategy.getGlContract().getSCLibGlid(), strategy.getGlContract().getMnemo(), header);
        }
        header.setInt(ReplyType.EXCHANGE_ACK_A_65.getNumericValue().intValue(), 20011);
        header.setString(now(), 884);
        answer(session, new OMResponseV5(holder(MessageType3.ORDER_REFRESH, records)));
    }

    private static boolean sameLegs(final GLContractInfo info, final List<Record> legs)
    {
        final GLContractInfoLeg[] listed = info.getGlContractInfoLegs();
        if (listed == null || listed.length != legs.size())
        {
            return false;
        }
        for (int i = 0; i < listed.length; i++)
        {
            final Record leg = legs.get(i);
            if (!listed[i].getGlContract().equals(AppUtils.readContract(leg)) || listed[i].getBuySell() != AppUtils.readBuySell(leg)
                    || listed[i].getRatioInt() != leg.getInt(21))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Lists a strategy of the legs under the request's glid, named after its legs (each leg's
     * mnemonic, its ratio when not 1, a leg sold after a minus, a leg bought after the first after
     * a plus), with the first leg's instrument and tick sizes, and has the broadcaster push it.
     */
    private GLContractInfo listStrategy(final Record header, final List<Record> legs)
    {
        final StringBuilder mnemo = new StringBuilder();
        for (final Record leg : legs)
        {
            final boolean buy = AppUtils.readBuySell(leg) == BuySell.BS_BUY;
            mnemo.append(buy ? mnemo.length() == 0 ? "" : "+" : "-").append(leg.getInt(21) == 1 ? "" : leg.getInt(21) + "*")
                    .append(AppUtils.readContract(leg).getMnemo());
        }
        final GLContract contract = GLContract.parseCompactGLContract(header.getString(20022), mnemo.toString());
        final ObvevexExchange exchange = ObvevexExchange.fromDbName(header.getString(1030));
        final BackEndData.Listed front = this.data.contracts.get(AppUtils.readContract(legs.get(0)));
        final GLContractInfoLeg[] strategyLegs = new GLContractInfoLeg[legs.size()];
        for (int i = 0; i < strategyLegs.length; i++)
        {
            strategyLegs[i] = new GLContractInfoLegBuilder().withParentGLContract(contract).withGlContract(AppUtils.readContract(legs.get(i)))
                    .withBuySell(AppUtils.readBuySell(legs.get(i))).withRatio(legs.get(i).getInt(21)).withLegNumber(i + 1)
                    .withQuantityDivisor(1).build();
        }
        final TradeType tradeType = Arrays.stream(TradeType.values())
                .filter(type -> type.getSlcStrategyType() != null && header.getString(37).equals(type.getSlcStrategyType().getCode()))
                .findFirst().orElse(TradeType.TT_NONE);
        final GLContractInfo info = new GLContractInfoBuilder().withContract(contract).withLicsym(contract.getExchangeLicsym())
                .withExchange(exchange).withExchangeCode(exchange.getDbName()).withInstrumentCode(front.info.getInstrumentCode())
                .withInstrumentDescription(front.instrument == null ? null : front.instrument.description)
                .withMaturity(front.info.getFullMaturity()).withMaturityYear(front.info.getMaturityYYYY())
                .withMaturityMonth(front.info.getMaturityMM()).withTradeType(tradeType).withStrategyName(tradeType.getCode())
                .withLegs(strategyLegs).withLocalCode(mnemo.toString()).withStockName(mnemo.toString())
                .withTickSize(front.info.getTickSize()).withTickSizeId(front.info.getTickSizeId()).withTickValue(front.info.getTickValue())
                .withNDecimal(front.info.getNumberOfDecimals()).withTradeCurrency(front.info.getTradeCurrency())
                .withLotSize(front.info.getLotSize()).build();
        this.data.contracts.put(contract, new BackEndData.Listed(this.data.exchange(exchange), front.instrument, info));
        this.broadcaster.contractUpdated(info, System.currentTimeMillis());
        return info;
    }

    /** The order the record names (field 0); null, with the request refused, when there is none. */
    private Order find(final Session session, final Record request)
    {
        final Order order = this.orders.get(request.getString(0));
        if (order == null)
        {
            answer(session, new OMResponseMessage(false, "unknown order: " + request.getString(0)));
        }
        return order;
    }

    /**
     * A copy of the order's records answering the action: the reply type, its sequence, the status,
     * remaining, filled and average price on the header, the status and what is filled on each leg (by its
     * ratio), and the time of the reply.
     */
    private static List<Record> reply(final Order order, final int action, final ReplyType type)
    {
        final List<Record> reply = new ArrayList<Record>();
        for (final Record record : order.records)
        {
            reply.add(new Record(record));
        }
        final Record header = reply.get(0);
        header.setInt(action, 1);
        header.setInt(type.getNumericValue().intValue(), 20011);
        header.setInt(++order.replies, 965);
        header.setInt(order.closed != null ? 0 : Math.max(0, header.getInt(21) - order.filled), 63);
        header.setInt(order.filled, 64);
        if (order.filled > 0)
        {
            header.setDouble(order.averagePrice, 68);
        }
        for (final Record record : reply)
        {
            record.setString(order.status(), 69);
        }
        for (final Record leg : reply.subList(1, reply.size()))
        {
            leg.setInt(order.filled * leg.getInt(21), 64);
        }
        header.setString(now(), 884);
        return reply;
    }

    /** The order rejecting the action: its reply with the reason (73) and the time of the reject. */
    private static List<Record> rejectReply(final Order order, final int action, final String reason)
    {
        final List<Record> reply = reply(order, action, ReplyType.GL_REJECT_G_71);
        reply.get(0).setString(reason, 73);
        reply.get(0).setString(now(), 885);
        return reply;
    }

    /** The book's orders and executions, then the counts. */
    void sendOrderBook(final Session session, final String firmUsername)
    {
        int orders = 0;
        int executions = 0;
        for (final Entry entry : book(firmUsername))
        {
            answer(session, new OMResponseOrderBook(entry.record, entry.isOrder));
            if (entry.isOrder)
            {
                orders++;
            }
            else
            {
                executions++;
            }
        }
        answer(session, new OMResponseOrderBookEnd(orders, executions));
    }

    /**
     * Keeps the records (an order's state when {@code isOrder}, else an execution) under the key
     * in the firm user's book, in place of what it held under it; gives them back.
     */
    List<Record> record(final String firmUsername, final String key, final List<Record> records, final boolean isOrder)
    {
        synchronized (this.books)
        {
            final Entry entry = new Entry(holder(MessageType3.ORDER_BOOK_REPLY, records), isOrder);
            this.books.computeIfAbsent(firmUsername, user -> new LinkedHashMap<String, Entry>()).put(key, entry);
            this.journal.add(new Journaled(firmUsername, entry, new Record(records.get(0)), System.currentTimeMillis()));
        }
        return records;
    }

    /** A copy of the journal: every record kept, in the order kept. */
    List<Journaled> journal()
    {
        synchronized (this.books)
        {
            return new ArrayList<Journaled>(this.journal);
        }
    }

    /** Sends the records to each of the firm user's open sessions as an OMResponseV5. */
    void push(final String firmUsername, final List<Record> records)
    {
        final V5MessageHolder refresh = holder(MessageType3.ORDER_REFRESH, records);
        for (final Session session : this.sessions)
        {
            if (session.getUsername().equals(firmUsername))
            {
                answer(session, new OMResponseV5(refresh));
            }
        }
    }

    /** A copy of the firm user's book. */
    List<Entry> book(final String firmUsername)
    {
        synchronized (this.books)
        {
            return new ArrayList<Entry>(this.books.getOrDefault(firmUsername, new HashMap<String, Entry>()).values());
        }
    }

    void answer(final Session session, final OMResponse response)
    {
        send(session, new TransportMessageOM(response));
    }

    /** The records as a reply of the type, encoded as the order manager sends it. */
    private static V5MessageHolder holder(final MessageType3 type, final List<Record> records)
    {
        final ArrayList<Record> copies = new ArrayList<Record>();
        for (final Record record : records)
        {
            copies.add(new Record(record));
        }
        return new V5MessageHolder(false, V5MessageCodec.encode(new V5DecodedMessage(type, copies), false));
    }

    /** The time now as the replies carry it: yyyyMMddHHmmss in UTC. */
    private static String now()
    {
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
