package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldalix.valdilator.common.message.external.app.broadcaster.TransportMessageContractUpdate;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionMessage;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionUser;
import com.caldalix.valdilator.common.message.external.app.ordermanager.TransportMessageOM;
import com.caldalix.valdilator.common.message.external.app.priceservice.TransportMesasgePriceServiceReply;
import com.caldalix.valdilator.rpc.RpcProxyHandler;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.gateway.message.OMResponse;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBook;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseServiceInfoHolder;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseV5;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.frontend.ServerInstrumentCache;
import com.obvevex.ostp.frontend.StaticDataLicsymCache;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageCodec;
import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.syvaren.service2.descriptor.price.clientserver.PushMarketData;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnection;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnectionUpdate;
import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The back-end stand-in (standin.backend.BackEndStandIn, its data file backend-data.json) behind the
 * gateway (SystemFixture), each service reached through a client session opened with the client's
 * session classes: the StaticDataService RPC through RpcProxyHandler/RpcSession, the others through
 * ClientSession with the client's senders (OrderMessageSender, PriceSubscriptionClient) and
 * messages.
 */
class BackEndStandInTest {

    private static final String USER = "trader01";
    private static final GLContract FESX_H27 = GLContract.parseGLContract("30.0.4.0", "FESXH27");

    private static SystemFixture system;
    private static RpcSession staticDataSession;
    private static StaticDataServerIF staticData;

    @BeforeAll
    static void startSystem() throws Exception {
        system = SystemFixture.start();
        system.configureClient();
        staticDataSession = new RpcSession(RpcProxyHandler.create(USER, "session-1", ConfigManager.getConfiguration(),
                "StaticDataService", "ValdiTraderLite", StaticDataServerIF.class, null));
        staticData = (StaticDataServerIF) staticDataSession.getServerHandle();
    }

    @AfterAll
    static void stopSystem() throws Exception {
        if (staticDataSession != null) {
            staticDataSession.stop();
        }
        StaticDataProviderHolder.release();
        ClientAccountRegistry.reset();
        ContextHolder.setContext(null);
        System.clearProperty("config.file");
        ConfigManager.reset();
        if (system != null) {
            system.close();
        }
    }

    /**
     * The instrument's contracts come from the data file: its futures and its calendar spread, whose
     * legs buy the front and sell the back maturity; a method the stand-in does not serve comes
     * back as a remote exception naming it.
     */
    @Test
    void staticDataAnswersContractsFromTheDataFile() {
        final GLContract[] contracts = staticData.getGLContracts(ObvevexExchange.EUREX, "FESX", null, null, null, null, null);
        assertEquals(Arrays.asList("FESXH27", "FESXM27", "FESXU27", "FESXH27-M27"),
                Arrays.stream(contracts).map(GLContract::getMnemo).collect(Collectors.toList()));
        final GLContract[] spreads = staticData.getGLContracts(ObvevexExchange.EUREX, "FESX", TradeType.TT_CALENDAR, null, null, null, "2027H");
        final GLContractInfo spread = staticData.getGLContractInfos(spreads)[0];
        assertEquals(MarketLicsym.STRATEGY, spread.getGlContract().getMarketLicsym());
        assertTrue(spread.getGlContractInfoLegs()[0].getBuySell().isBuy());
        assertEquals("FESXM27", spread.getGlContractInfoLegs()[1].getGlContract().getMnemo());
        assertTrue(spread.getGlContractInfoLegs()[1].getBuySell().isSell());

        final UndeclaredThrowableException notServed = assertThrows(UndeclaredThrowableException.class, staticData::getDesks);
        assertInstanceOf(RemoteException.class, notServed.getCause());
        assertTrue(notServed.getCause().getMessage().contains("getDesks"), notServed.getCause().getMessage());
    }

    /**
     * An order sent with the client's order gateway (OrderGateway2 through OrderMessageSender, its
     * contracts from the stand-in's static data) comes back acknowledged working, as the client's
     * mapper reads the reply; cancelled, it comes back cancelled, and the user's next GetAllOrders
     * holds it. An order for a contract the order manager does not list is rejected with the reason.
     */
    @Test
    void orderManagerAcknowledgesCancelsAndKeepsOrders() throws Exception {
        final Session orders = new Session("OrderManagerService");
        // the routing destinations come first: one exchange destination for each exchange of the data
        final RoutingDestination[] destinations = ((OMResponseServiceInfoHolder) ((TransportMessageOM) orders.next()).getResponse())
                .getServiceInfoHolder().getRoutingDestinations();
        assertEquals(Arrays.asList("EUREX", "CME", "IPE"), Arrays.stream(destinations).map(RoutingDestination::getName).collect(Collectors.toList()));
        assertEquals(RoutingType.EXCHANGE, destinations[0].getType());
        final OrderMessageSender sender = new OrderMessageSender(orders.connection, new SerializerProvider());
        sender.requestAllOrders(USER);
        assertEquals(0, ((OMResponseOrderBookEnd) ((TransportMessageOM) orders.next()).getResponse()).getOrderCount());

        final GLContract unlisted = GLContract.parseGLContract("30.0.4.0", "FESXZ99");
        final GLContractInfo unlistedInfo = new GLContractInfoBuilder().withContract(unlisted)
                .withLicsym(ObvevexExchange.EUREX.getExchangeLicsym()).withExchange(ObvevexExchange.EUREX).withTradeType(TradeType.TT_NONE)
                .withTickSize(BigDecimal.ONE).withLotSize(1).build();
        final StaticDataServerIF clientStaticData = OrderEncodingTest.stub(StaticDataServerIF.class, Map.of("getGLContractInfos",
                args -> Stream.concat(Arrays.stream(staticData.getGLContractInfos((GLContract[]) args[0])),
                        Stream.of(unlistedInfo).filter(info -> Arrays.asList((GLContract[]) args[0]).contains(unlisted)))
                        .toArray(GLContractInfo[]::new)));
        final OrderGateway2 gateway = clientOrderGateway(sender, clientStaticData, FESX_H27, unlisted);

        gateway.sendOrder(limitOrder(FESX_H27, 2, 5118));
        final OrderInfo working = order(orders.next());
        assertEquals(OrderStatus.OS_WORK, working.orderStatus);
        assertEquals(FESX_H27, working.glContract);
        assertEquals(2, working.remainQty);
        assertEquals(5118, working.limitPrice, 0);

        gateway.cancelOrder(working);
        final OrderInfo cancelled = order(orders.next());
        assertEquals(working.globalSLEOrderId, cancelled.globalSLEOrderId);
        assertEquals(OrderStatus.OS_CANCELLED, cancelled.orderStatus);

        sender.requestAllOrders(USER);
        final OrderInfo kept = order(orders.next());
        assertEquals(working.globalSLEOrderId, kept.globalSLEOrderId);
        assertEquals(OrderStatus.OS_CANCELLED, kept.orderStatus);
        assertEquals(1, ((OMResponseOrderBookEnd) ((TransportMessageOM) orders.next()).getResponse()).getOrderCount());

        gateway.sendOrder(limitOrder(unlisted, 1, 5118));
        final OrderInfo rejected = order(orders.next());
        assertEquals(OrderStatus.OS_REJECT, rejected.orderStatus);
        assertEquals("unknown contract - FESXZ99", rejected.message);
        orders.connection.disconnect();
    }

    /**
     * A subscribed future's prices move by whole ticks (1 for FESX) from its reference price, with
     * bid and ask a tick either side, until it is unsubscribed; an unknown contract has no prices.
     */
    @Test
    void priceServicePushesMovingPricesUntilUnsubscribed() throws Exception {
        final Session prices = new Session("PriceService");
        final SLCConnectionUpdate[] exchanges = (SLCConnectionUpdate[]) ((TransportMesasgePriceServiceReply) prices.next()).getObj();
        assertEquals(Arrays.asList(ObvevexExchange.EUREX, ObvevexExchange.GLOBEX, ObvevexExchange.IPE),
                Arrays.stream(exchanges).map(SLCConnectionUpdate::getObvevexExchange).collect(Collectors.toList()));
        assertEquals(SLCConnection.CONNECTED, exchanges[0].getConnection());

        final PriceSubscriptionClient client = new PriceSubscriptionClient(prices.connection, new SerializerProvider());
        final SubscriptionInfo subscription = new SubscriptionInfo(FESX_H27, ObvevexExchange.EUREX);
        client.subscribeStockWatch(subscription);
        final List<Double> lasts = new ArrayList<>();
        while (lasts.size() < 4) {
            final PushMarketData price = ((PushMarketData[]) ((TransportMesasgePriceServiceReply) prices.next()).getObj())[0];
            assertEquals(FESX_H27, price.getContract());
            assertEquals(0, (price.getLastDouble() - 5120) % 1, 0);
            assertEquals(price.getLastDouble() - 1, price.getBidDouble(), 0);
            assertEquals(price.getLastDouble() + 1, price.getAskDouble(), 0);
            lasts.add(price.getLastDouble());
        }
        assertTrue(Math.abs(lasts.get(0) - 5120) <= 1, lasts.toString());
        for (int i = 1; i < lasts.size(); i++) {
            assertEquals(1, Math.abs(lasts.get(i) - lasts.get(i - 1)), 0);
        }

        client.unsubscribeStockWatch(subscription);
        Thread.sleep(300);
        prices.received.clear();
        Thread.sleep(1500);
        assertTrue(prices.received.isEmpty(), prices.received.toString());

        client.subscribeStockWatch(new SubscriptionInfo(GLContract.parseGLContract("30.0.4.0", "FESXZ99"), ObvevexExchange.EUREX));
        assertNull(((PushMarketData[]) ((TransportMesasgePriceServiceReply) prices.next()).getObj())[0].getLastDouble());
        prices.connection.disconnect();
    }

    /**
     * A strategy copied into a UDI folder through the StaticDataService reaches the broadcaster
     * session subscribed to its instrument's future strategies; copying it again changes nothing.
     */
    @Test
    void broadcasterPushesAStrategyCreatedThroughStaticData() throws Exception {
        final Session broadcaster = new Session("BroadcasterService");
        broadcaster.send(new BroadcasterSubscriptionUser(new Date()));
        broadcaster.send(new BroadcasterSubscriptionMessage(true, new DictionarySubscriptionInfoBuilder().withExchange(ObvevexExchange.EUREX)
                .withInstrumentCode("FESX").withMarketLicsym1(MarketLicsym.STRATEGY).withMarketLicsym2(MarketLicsym.STRATEGY)
                .withStrategyGroup(StrategyGroup.FUTURE).build()));
        Thread.sleep(500);

        assertTrue(staticData.createStrategy("MINE", "FESX", "2027H", "", TradeType.TT_CALENDAR));
        final GLContract strategy = ((TransportMessageContractUpdate) broadcaster.next()).getBroadcasterContractTimestamp().getGlContract();
        assertEquals(ExchangeLicsym.UDI, strategy.getExchangeLicsym());
        assertEquals("MINE:FESXH27-M27", strategy.getMnemo());
        assertArrayEquals(new String[] { "MINE" },
                Arrays.stream(staticData.getStoredUDIFolders()).map(folder -> folder.getFolderName()).toArray(String[]::new));

        assertFalse(staticData.createStrategy("MINE", "FESX", "2027H", "", TradeType.TT_CALENDAR));
        assertNull(broadcaster.received.poll(1, TimeUnit.SECONDS));
        broadcaster.connection.disconnect();
    }

    /**
     * The client's order gateway as TraderApp.start sets it up before the order manager session:
     * the trader's context and account, the user settings, the static data (the client's cache of
     * it reading through the given server, holding the contracts as a ticket loads them) and the
     * contract resolver.
     */
    private static OrderGateway2 clientOrderGateway(final MessageListener sender, final StaticDataServerIF server,
            final GLContract... contracts) throws Exception {
        final ClearingExchange account = OrderEncodingTest.stub(ClearingExchange.class, Map.of("getName", args -> "ALPHA-01",
                "getDescription", args -> "Alpha Capital", "getCode", args -> "ALPHA-01"));
        ContextHolder.setContext(OrderEncodingTest.stub(TradeContext.class, Map.of("getUserName", args -> USER,
                "getSessionId", args -> "session-1", "getAccountCode", args -> "ALPHA-01",
                "findAccount", args -> "ALPHA-01".equals(args[0]) ? account : null)));
        ClientAccountRegistry.getInstance().addAccount(account);
        UserSettings.initialise();
        Config.setUserSettings(UserSettings.getInstance());
        final ServerInstrumentCache instruments = new ServerInstrumentCache(server);
        StaticDataProviderHolder.init(server, instruments, new StaticDataLicsymCache(server, instruments));
        Config.setAppConfig(new TraderLimitFilter(false, false, false, null));
        ContractRegistry.getInstance().setRetriever((keys, nego) -> keys);
        StaticDataProviderHolder.getInstance().getContractLoader().getGlContractCache().getContractInfos(contracts);
        return new OrderGateway2(sender);
    }

    private static OrderInfo limitOrder(final GLContract contract, final int lots, final double price) {
        final OrderInfo order = new OrderInfo();
        order.glContract = contract;
        order.orderBuySell = BuySell.BS_BUY;
        order.orderLots = lots;
        order.limitPrice = price;
        order.setOrderValidity(OrderValidity.DAY);
        order.setModality(Modality.LIMIT);
        order.account = "ALPHA-01";
        order.institution = "Alpha Capital";
        final LegInfo leg = new LegInfo();
        leg.glContract = contract;
        leg.legBuySell = BuySell.BS_BUY;
        leg.legLots = lots;
        leg.ticks = 1;
        order.legInfo = new LegInfo[] { leg };
        return order;
    }

    /** The order of an order manager reply (an OMResponseV5 or a book entry), as the client maps it. */
    private static OrderInfo order(final WireMessage message) {
        final OMResponse response = ((TransportMessageOM) message).getResponse();
        final V5DecodedMessage decoded = V5MessageCodec.decode(response instanceof OMResponseV5 ? ((OMResponseV5) response).getV5Message()
                : ((OMResponseOrderBook) response).getV5Message(), false);
        return new MapperRegistry().findMapper(decoded).get().tryMapOrder(decoded).get();
    }

    /** A client session of the service through the gateway, keeping what it receives. */
    private static final class Session implements SessionDataListener {
        private final MessageSerializer codec = new SerializerProvider().createSerializer(true);
        final BlockingQueue<WireMessage> received = new LinkedBlockingQueue<>();
        final ClientSession connection;

        Session(final String service) throws Exception {
            this.connection = ClientSessionFactory.createSession(ConfigManager.getConfiguration(), this,
                    new SessionConfig(USER, "session-1", service, "ValdiTraderLite", ConfigManager.getConfiguration()));
            this.connection.start2();
            this.connection.waitForConnection();
        }

        void send(final WireMessage message) throws Exception {
            this.connection.send(this.codec.serialize(message));
        }

        WireMessage next() throws InterruptedException {
            final WireMessage message = this.received.poll(20, TimeUnit.SECONDS);
            assertTrue(message != null, "nothing received");
            return message;
        }

        @Override
        public void onData(final byte[] data) {
            this.received.add(this.codec.deserialize(data));
        }

        @Override
        public void onStatusChanged(final ConnectionState2 oldState, final ConnectionState2 newState) {
        }
    }
}
