/*
 * Checks that order messages survive the wire format between client and order manager. logIn
 * starts a local HTTP server for the client settings and installs proxy stubs for the trading
 * context and static data, so the gateway and order factory can build messages for two IPE
 * futures. Every message the gateway emits lands in the shared list sent, in call order. The first
 * test indexes that list by position, and acknowledged() reads its first entry, so the order of
 * gateway calls matters. The remaining tests exercise the factory, the value codec and the codec
 * engine on their own.
 */
package app.ui;

import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.ACCEPT_V_86;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.CANCEL_1_49;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.CREATE_0_48;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.DEALER_RELEASE_Z_90;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.MANUAL_EXECUTION_n_110;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.REJECT_ORDER_AMPERSAND_38;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.ROLLBACK_TO_DEALING_U_85;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.STRATEGY_CREATION_6_54;
import static com.obvevex.ostp.clientserver.datamodel.types.OrderActionType.UPDATE_2_50;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.caldalix.sclib.codec.Record;
import com.caldalix.sclib.codec.SCCodecEngine;
import com.caldalix.sclib.codec.ValueCodec;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.FillInfoBuilder;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.frontend.ServerInstrumentCache;
import com.obvevex.ostp.frontend.StaticDataLicsymCache;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;
import com.sun.net.httpserver.HttpServer;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageCodec;

import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The order manager link: every order message the client builds (the order gateway's senders and
 * the order factory) is encoded as the gateway sends it and decoded as the order manager reads it,
 * field for field; an order manager's acknowledgement, encoded as its reply, is read back into the
 * client's order. The static data (two contracts of one exchange) is answered here, the client's
 * settings served from 127.0.0.1.
 */
class OrderEncodingTest {

    /**
     * Both futures share exchange, market and the other identifiers built in future(); only the
     * mnemonic differs.
     */
    private static final GLContract JAN = future("BRNF25");
    private static final GLContract FEB = future("BRNG25");

    private static HttpServer settingsServer;
    private static GLContractCache contracts;
    /**
     * Filled only by the gateway's listener and by the replace appended in the first test; static,
     * so it holds every message since the class started.
     */
    private static final List<byte[]> sent = new ArrayList<>();
    private static OrderGateway2 gateway;

    @BeforeAll
    static void logIn() throws Exception {
        final byte[] settings = "FirmName=Test Firm\nHost=127.0.0.1\n".getBytes();
        settingsServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        settingsServer.createContext("/trader.properties", exchange -> {
            // The declared length is exactly the body's byte count, so the response is sent with a
            // fixed length rather than chunked.
            exchange.sendResponseHeaders(200, settings.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(settings);
            }
        });
        settingsServer.start();
        // The settings URL is built from the port actually bound, so the client fetches
        // trader.properties from this server.
        System.setProperty("config.file", "http://127.0.0.1:" + settingsServer.getAddress().getPort() + "/trader.properties");
        System.setProperty("APPLET_HOST", "127.0.0.1");
        System.setProperty("APPLET_PORT", String.valueOf(settingsServer.getAddress().getPort()));
        // Runs after the properties are set; logOut resets it again once they are cleared.
        ConfigManager.reset();

        // what TraderApp.start sets up before the order manager session
        final ClearingExchange account = stub(ClearingExchange.class, Map.of("getName", args -> "ACC1",
                "getDescription", args -> "Client One", "getCode", args -> "ACC1"));
        // findAccount returns the stubbed account only for "ACC1"; any other code gives null.
        ContextHolder.setContext(stub(TradeContext.class, Map.of("getUserName", args -> "trader1",
                "getSessionId", args -> "session-1", "getAccountCode", args -> "ACC1",
                "findAccount", args -> "ACC1".equals(args[0]) ? account : null)));
        ClientAccountRegistry.getInstance().addAccount(account);
        UserSettings.initialise();
        final UserSettings userSettings = UserSettings.getInstance();
        Config.setUserSettings(userSettings);
        final GLContractInfo[] infos = { info(JAN), info(FEB) };
        // Answers a request with only the infos whose contract is in the requested array, so a
        // request for an unknown contract gets an empty array.
        final StaticDataServerIF server = stub(StaticDataServerIF.class, Map.of("getGLContractInfos",
                args -> Arrays.stream(infos).filter(i -> Arrays.asList((GLContract[]) args[0]).contains(i.getGlContract()))
                        .toArray(GLContractInfo[]::new)));
        final ServerInstrumentCache instruments = new ServerInstrumentCache(server);
        StaticDataProviderHolder.init(server, instruments, new StaticDataLicsymCache(server, instruments));
        Config.setAppConfig(new TraderLimitFilter(false, false, false, null));
        // Each key is matched by mnemonic against JAN and FEB; a key matching neither maps to null
        // in the returned array.
        ContractRegistry.getInstance().setRetriever((keys, nego) -> Arrays.stream(keys)
                .map(key -> Arrays.asList(JAN, FEB).stream().filter(c -> c.getMnemo().equals(key.getMnemo())).findFirst().orElse(null))
                .toArray(GLContract[]::new));
        contracts = StaticDataProviderHolder.getInstance().getContractLoader().getGlContractCache();
        contracts.getContractInfos(new GLContract[] { JAN, FEB });

        gateway = new OrderGateway2(new MessageListener() {
            @Override
            public void onMessage(String user, String orderId, byte[][] messages) {
                // Appends every message of each call in arrival order; the test's index checks
                // rely on this order.
                sent.addAll(Arrays.asList(messages));
            }

            @Override
            public void requestAllOrders(String user) {
            }
        });
    }

    @AfterAll
    static void logOut() {
        // The system properties are JVM-wide, so teardown clears them and resets the shared
        // holders and registries set up in logIn.
        settingsServer.stop(0);
        StaticDataProviderHolder.release();
        ClientAccountRegistry.reset();
        ContextHolder.setContext(null);
        ConfigManager.reset();
        System.clearProperty("config.file");
        System.clearProperty("APPLET_HOST");
        System.clearProperty("APPLET_PORT");
    }

    @Test
    void everyOrderMessageTheClientBuildsComesBackWithItsFields() throws Exception {
        // Must be the first gateway call, because acknowledged() decodes sent.get(0) as the new
        // order.
        gateway.sendOrder(limitOrder());
        final OrderInfo working = acknowledged();
        gateway.cancelOrder(working);
        for (OmsOperation operation : OmsOperation.values()) {
            // Sends one message per operation; the five entries after the cancel in actions (index
            // 2 to 6) assume one message per value.
            gateway.sendOperation(operation, working);
        }
        final FillInfo fill = new FillInfoBuilder().setContract(JAN).setFillQuantity(2).setFillPrice(85.5).setBuySell(BuySell.BS_BUY).build();
        fill.setGlobalSLEOrderId("OM-1");
        gateway.sendFills(working, new FillInfo[] { fill });
        gateway.sendRfq(new CreateRFQ("trader1", 5, 85.0, BuySell.BS_BUY, JAN, "session-1", TypeValeur.PRICE_REQUEST_D_68, null, null, null));
        gateway.sendMarketRequest(new CreateMarketRequest("trader1", ObvevexExchange.IPE, "CAL",
                new CreateMarketLeg[] { new CreateMarketLeg(JAN, 1, BuySell.BS_BUY), new CreateMarketLeg(FEB, 1, BuySell.BS_SELL) },
                "session-1", 10, BuySell.BS_BUY));

        // the replace goes through the gateway's order factory, with the working order of the book
        final OrderInfo amended = working.copy();
        // Order lots and the single leg's lots are both set to 3, so the leg stays consistent with
        // the order.
        amended.orderLots = 3;
        amended.legInfo[0].legLots = 3;
        final OrderRequestHandler factory = orderFactory();
        final DefaultOrderRequest replace = new DefaultOrderRequest(amended.globalSLEOrderId, OrderAction2.ORDER_REPLACE_REQUEST,
                "trader1", "trader1", amended, System.currentTimeMillis(), false, false, false, null);
        final V5DecodedMessage nb = factory.toSleNb(factory.createNbOrder(1, replace, working), replace);
        sent.add(V5MessageCodec.encode(nb, true));

        // new, cancel, acknowledge, approve, reject (no OMS event), dealer release, rollback, manual
        // fill, RFQ, create market, replace
        final OrderActionType[] actions = { CREATE_0_48, CANCEL_1_49, ACCEPT_V_86, ACCEPT_V_86, REJECT_ORDER_AMPERSAND_38,
            DEALER_RELEASE_Z_90, ROLLBACK_TO_DEALING_U_85, MANUAL_EXECUTION_n_110, CREATE_0_48, STRATEGY_CREATION_6_54, UPDATE_2_50 };
        // Expects 11 messages: new, cancel, five operations, fill, RFQ, market request and
        // replace.
        assertEquals(actions.length, sent.size());
        for (int i = 0; i < sent.size(); i++) {
            final V5DecodedMessage decoded = V5MessageCodec.decode(sent.get(i), true);
            assertEquals(MessageType3.ORDER_SEND_COMMAND, decoded.getType());
            // Field 1 of each message's first record must hold the numeric code of the action
            // expected at the same position.
            assertEquals(actions[i].getNumericValue().intValue(), decoded.getFirstField().getInt(1), "action of message " + i);
        }
        // The last entry is the replace's own bytes, so the factory's message is compared with its
        // round trip record by record.
        assertSameFields(nb, V5MessageCodec.decode(sent.get(sent.size() - 1), true));
        // Index 9 is the market request; its record at index 2 must carry FEB's mnemonic, the
        // second leg.
        final V5DecodedMessage strategy = V5MessageCodec.decode(sent.get(9), true);
        assertEquals(3, strategy.fieldCount());
        assertEquals("BRNG25", strategy.getField(2).getString(20021));
        final Record filled = V5MessageCodec.decode(sent.get(7), true).getFirstField();
        assertEquals("OM-1", filled.getString(0));
        assertEquals(2, filled.getInt(21));
        assertEquals(85.5, filled.getDouble(22));
    }

    /** The gateway's order factory for trader1's session "session-1", account ACC1. */
    private static OrderRequestHandler orderFactory() throws Exception {
        return new OrderRequestHandler(new OrderValidator(contracts), new SessionContext() {
            @Override
            public String getDescription() {
                // The session description and account code match the context stubbed in logIn
                // ("session-1", "ACC1").
                return "session-1";
            }

            @Override
            public String getAccountCode() {
                return "ACC1";
            }
        });
    }

    @Test
    void orderSentAtBatchStartIsMarkedPendingAfterItsExternalTrigger() throws Exception {
        final OrderInfo order = limitOrder();
        order.triggerExternal = "I";
        final DefaultOrderRequest start = new DefaultOrderRequest("", OrderAction2.ORDER_SEND_REQUESTS, "trader1", "trader1",
                order, System.currentTimeMillis(), true, false, false, null);
        final OrderRequestHandler factory = orderFactory();
        // With triggerExternal "I", field 317 of the first record must read "IP".
        assertEquals("IP", factory.toSleNd(factory.createNdOrder(1, start), start).getFirstField().getString(317));
    }

    @Test
    void aPercentComesBackWithItsSign() {
        // Both signs are checked, so a negative value has to keep its sign through the four
        // encoded bytes.
        for (float percent : new float[] { 12.5f, -12.5f }) {
            final byte[] field = new byte[4];
            // Encodes with type byte 'V' and decodes with type 'f'.
            ValueCodec.encodeTyped((byte) 'V', field, 0, percent);
            assertEquals(percent, ValueCodec.decodeValue(field, 0, 'f'));
        }
    }

    @Test
    void chainingIsTurnedOnAndOffPerMessage() {
        final SCCodecEngine engine = new SCCodecEngine();
        // The setting is kept per message number: enabled for the send command, disabled for the
        // refresh, as the two checks that follow show.
        assertTrue(engine.setChainingForMessage(true, MessageType3.ORDER_SEND_COMMAND.getMessageNumber()));
        assertTrue(engine.setChainingForMessage(false, MessageType3.ORDER_REFRESH.getMessageNumber()));
        assertTrue(engine.isChainingHandled(MessageType3.ORDER_SEND_COMMAND.getMessageNumber()));
        assertFalse(engine.isChainingHandled(MessageType3.ORDER_REFRESH.getMessageNumber()));
    }

    /**
     * The order manager's acknowledgement of the first order sent: the order records it decoded,
     * with its order id, the reply type "exchange ack" and a working status, read into the client's
     * order as the order manager session's reply handling reads it.
     */
    private static OrderInfo acknowledged() throws Exception {
        final V5DecodedMessage request = V5MessageCodec.decode(sent.get(0), true);
        // Confirms the new order went out as limitOrder() built it: 2 lots at 85.25 on ACC1.
        assertEquals(2, request.getFirstField().getInt(21));
        assertEquals(85.25, request.getFirstField().getDouble(22));
        assertEquals("ACC1", request.getFirstField().getString(447));

        // The list is new, but the records are the request's own; request is local, so changing
        // them affects nothing else.
        final V5DecodedMessage reply = new V5DecodedMessage(MessageType3.ORDER_REFRESH, new ArrayList(request.getFields()));
        final Record ack = reply.getFirstField();
        ack.setString("OM-1", 0);
        ack.setInt(65, 20011);
        ack.setString("0001000", 69);
        ack.setInt(2, 63);
        ack.setInt(0, 64);
        ack.setString("20250102101500", 884);

        // as SleMessageProcessor reads an OMResponseV5
        final V5DecodedMessage received = V5MessageCodec.decode(V5MessageCodec.encode(reply, false), false);
        assertEquals(MessageType3.ORDER_REFRESH, received.getType());
        assertTrue(SleOrderMessages.isExecutionAck(received));
        // The registry picks the mapper for the received message, and that mapper turns it into
        // the client's order.
        final OrderInfo working = new MapperRegistry().findMapper(received).get().tryMapOrder(received).get();
        assertEquals("OM-1", working.globalSLEOrderId);
        assertEquals(OrderStatus.OS_WORK, working.orderStatus);
        assertEquals(JAN, working.glContract);
        assertEquals(BuySell.BS_BUY, working.orderBuySell);
        assertEquals(2, working.orderLots);
        assertEquals(85.25, working.limitPrice);
        assertEquals("ACC1", working.account);
        return working;
    }

    private static void assertSameFields(V5DecodedMessage expected, V5DecodedMessage actual) {
        assertEquals(expected.fieldCount(), actual.fieldCount());
        for (int i = 0; i < expected.fieldCount(); i++) {
            final Record record = expected.getField(i);
            for (Object key : record.keys()) {
                final int fid = (Integer) key;
                // Values are first compared as strings; only unequal pairs fall through to the
                // numeric check.
                final String value = record.getString(fid);
                final String decoded = actual.getField(i).getString(fid);
                // 2704 and 2722 are the codec's chaining fields, never sent; numbers come back as
                // numbers of the same value (2.0 may read 2)
                if (fid != 2704 && fid != 2722 && !value.equals(decoded)) {
                    // BigDecimal.compareTo ignores scale, so "2.0" and "2" compare as 0; a
                    // non-numeric string that differs makes the BigDecimal constructor throw.
                    assertEquals(0, new BigDecimal(value).compareTo(new BigDecimal(decoded)), "field " + fid + " of record " + i);
                }
            }
        }
    }

    /**
     * A one-leg buy of 2 JAN at 85.25, limit and day, on ACC1; the leg's lots equal the order's
     * lots.
     */
    private static OrderInfo limitOrder() {
        final OrderInfo order = new OrderInfo();
        order.glContract = JAN;
        order.orderBuySell = BuySell.BS_BUY;
        order.orderLots = 2;
        order.limitPrice = 85.25;
        order.setOrderValidity(OrderValidity.DAY);
        order.setModality(Modality.LIMIT);
        order.account = "ACC1";
        order.institution = "Client One";
        final LegInfo leg = new LegInfo();
        leg.glContract = JAN;
        leg.legBuySell = BuySell.BS_BUY;
        leg.legLots = 2;
        leg.ticks = 1;
        order.legInfo = new LegInfo[] { leg };
        return order;
    }

    private static GLContract future(String mnemo) {
        return GLContract.parseGLContract(new int[] { ExchangeLicsym.IPE.getValue(), 1, MarketLicsym.FUTURE.getValue(), 0 }, mnemo);
    }

    private static GLContractInfo info(GLContract contract) {
        // Tick size 0.01, lot size 1 and price factor 1; the stock name is the contract's
        // mnemonic.
        return new GLContractInfoBuilder().withContract(contract).withLicsym(ExchangeLicsym.IPE).withExchange(ObvevexExchange.IPE)
                .withTradeType(TradeType.TT_NONE).withTickSize(new BigDecimal("0.01")).withLotSize(1).withFactorPrice(BigDecimal.ONE).withStockName(contract.getMnemo()).build();
    }

    /** An interface answered by the given methods, with the default value of their type for the others. */
    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        // Methods are matched by name only, so an answer covers every overload of that name.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
            final Function<Object[], Object> answer = answers.get(method.getName());
            if (answer != null) {
                return answer.apply(args);
            }
            if (method.getName().equals("toString")) {
                return type.getSimpleName();
            }
            final Class<?> result = method.getReturnType();
            // Primitive returns get their default by reading slot 0 of a new one-element array:
            // int gives 0, boolean false, so an unanswered equals is false and hashCode is 0. Void
            // and reference types give null.
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        });
    }
}
