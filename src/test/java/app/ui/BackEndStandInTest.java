package app.ui;

import static app.ui.SystemFixture.await;
import static app.ui.SystemFixture.limitOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.routing.DestinationRegistry;
import com.syvaren.ostp.ordermanager.routing.RoutingType;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The back-end stand-in (standin.backend.BackEndStandIn, its data file backend-data.json) behind the
 * gateway (SystemFixture), each service reached through the started client's own sessions: the
 * StaticDataService through its RpcSession, the order manager through TraderApp's OrderManager, the
 * price service through a contract's price node, whose subscriptions go to the price feed's
 * PriceServiceClient, and the broadcaster through the BroadcasterManager's subscription handler.
 */
class BackEndStandInTest {

    /**
     * A future the data file lists. The checks below expect it to come first among the
     * instrument's futures.
     */
    private static final GLContract FESX_H27 = GLContract.parseGLContract("30.0.4.0", "FESXH27");
    /** A contract the client holds (an earlier day's) that the back end does not list. */
    private static final GLContract FESX_Z99 = GLContract.parseGLContract("30.0.4.0", "FESXZ99");

    private static SystemFixture system;
    private static TraderApp app;

    @BeforeAll
    static void startSystem() throws Exception {
        // One gateway and one client serve every test, so orders and subscriptions made by one
        // test stay visible to the next.
        system = SystemFixture.start();
        app = system.startClient("trader01", "SessionIndex-backend");
        // FESX_Z99 goes into the client's contract cache only. The client can then build orders
        // and price nodes for it while the back end still does not know it.
        final GLContractInfo unlisted = new GLContractInfoBuilder().withContract(FESX_Z99).withLicsym(ObvevexExchange.EUREX.getExchangeLicsym())
                .withExchange(ObvevexExchange.EUREX).withTradeType(TradeType.TT_NONE).withTickSize(BigDecimal.ONE).withLotSize(1).build();
        ((ReadThroughCache) StaticDataProviderHolder.getInstance().getContractLoader().getGlContractCache()).updateCache(FESX_Z99, unlisted);
    }

    @AfterAll
    static void stopSystem() throws Exception {
        // The system is null when starting it failed, and then there is nothing to close.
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
        final StaticDataServerIF staticData = StaticDataProviderHolder.getInstance().getStaticDataServer();
        // With every filter null, all the instrument's contracts come back; the list comparison
        // also checks their order.
        final GLContract[] contracts = staticData.getGLContracts(ObvevexExchange.EUREX, "FESX", null, null, null, null, null);
        assertEquals(Arrays.asList("FESXH27", "FESXM27", "FESXU27", "FESXH27-M27"),
                Arrays.stream(contracts).map(GLContract::getMnemo).collect(Collectors.toList()));
        // Filtering on calendar spreads of 2027H; only the first result is examined.
        final GLContract[] spreads = staticData.getGLContracts(ObvevexExchange.EUREX, "FESX", TradeType.TT_CALENDAR, null, null, null, "2027H");
        final GLContractInfo spread = staticData.getGLContractInfos(spreads)[0];
        assertEquals(MarketLicsym.STRATEGY, spread.getGlContract().getMarketLicsym());
        assertTrue(spread.getGlContractInfoLegs()[0].getBuySell().isBuy());
        assertEquals("FESXM27", spread.getGlContractInfoLegs()[1].getGlContract().getMnemo());
        assertTrue(spread.getGlContractInfoLegs()[1].getBuySell().isSell());

        // The remote exception comes back wrapped in UndeclaredThrowableException, the way a
        // dynamic proxy passes on a checked exception its interface method does not declare.
        final UndeclaredThrowableException notServed = assertThrows(UndeclaredThrowableException.class, staticData::getDesks);
        assertInstanceOf(RemoteException.class, notServed.getCause());
        assertTrue(notServed.getCause().getMessage().contains("getDesks"), notServed.getCause().getMessage());
    }

    /**
     * The order manager's routing destinations, one exchange destination for each exchange of the
     * data, reach the client first. An order sent through the client's order service comes back
     * acknowledged working; cancelled, it comes back cancelled, and the next GetAllOrders holds
     * it. An order for a contract the order manager does not list is rejected with the reason.
     */
    @Test
    void orderManagerAcknowledgesCancelsAndKeepsOrders() throws Exception {
        final OrderManager orders = app.getOrderManager();
        final DestinationRegistry router = orders.getStore().getRouter();
        // Destinations arrive asynchronously. The test waits until IPE is known, then expects
        // EUREX and CME to be there as well.
        await(() -> router.getDestinationByName("IPE") != null);
        for (final String exchange : new String[] { "EUREX", "CME", "IPE" }) {
            assertEquals(RoutingType.EXCHANGE, router.getDestinationByName(exchange).getType(), exchange);
        }
        assertEquals("EUREX", router.findDestination(RoutingType.EXCHANGE,
                StaticDataProviderHolder.getInstance().getContractLoader().getContractInfo(FESX_H27)).getName());

        final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        // Subscribed before the first order is sent so no update is missed; the subscription is
        // disposed in finally.
        final Disposable updates = orders.getStore().getUpdates().subscribe(events::add);
        try {
            orders.getService().sendOrder(limitOrder(FESX_H27, BuySell.BS_BUY, 2, 5118));
            // next skips updates that do not match, such as earlier states of the same order.
            final OrderInfo working = next(events, order -> FESX_H27.equals(order.glContract) && order.orderStatus == OrderStatus.OS_WORK);
            assertEquals(2, working.remainQty);
            // A delta of 0 requires the limit price to be exact.
            assertEquals(5118, working.limitPrice, 0);

            orders.getService().cancelOrder(working);
            next(events, order -> working.globalSLEOrderId.equals(order.globalSLEOrderId) && order.orderStatus == OrderStatus.OS_CANCELLED);

            orders.getService().loadAllOrders();
            Object event;
            // Order updates arriving before the GetAllOrders answer are dropped. Each poll fails
            // the test after 20 seconds without an event.
            while (!((event = poll(events)) instanceof NotificationEvent)) {
                continue;
            }
            final List<?> book = ((NotificationEvent) event).getPayload().getOrders();
            // The book holds only the order sent above, now cancelled.
            assertEquals(1, book.size());
            assertEquals(working.globalSLEOrderId, ((OrderInfo) book.get(0)).globalSLEOrderId);
            assertEquals(OrderStatus.OS_CANCELLED, ((OrderInfo) book.get(0)).orderStatus);

            orders.getService().sendOrder(limitOrder(FESX_Z99, BuySell.BS_BUY, 1, 5118));
            final OrderInfo rejected = next(events, order -> FESX_Z99.equals(order.glContract) && order.orderStatus == OrderStatus.OS_REJECT);
            // The rejection reason is compared as an exact text.
            assertEquals("unknown contract - FESXZ99", rejected.message);
        } finally {
            updates.dispose();
        }
    }

    /**
     * A subscribed future's prices move by whole ticks (1 for FESX) from its reference price, with
     * bid and ask a tick either side; an unknown contract has no prices; unsubscribed, the stand-in
     * stops moving the future (its volume counts the moves).
     */
    @Test
    void priceServicePushesMovingPricesUntilUnsubscribed() throws Exception {
        // the unknown contract first: the price service answers in order on the one session
        final ContractPrice unknown = StaticDataProviderHolder.getInstance().getContract(FESX_Z99).getTreeNode();
        final ContractMarketListener unknownListener = new PriceListener(unknown, new LinkedBlockingQueue<>());
        // Subscribed before FESX_H27 on the same session, so its answer arrives before the first
        // price of the other.
        unknown.addMarketInfoListener(unknownListener, true);
        final ContractPrice node = StaticDataProviderHolder.getInstance().getContract(FESX_H27).getTreeNode();
        final BlockingQueue<Double[]> prices = new LinkedBlockingQueue<>();
        final ContractMarketListener listener = new PriceListener(node, prices);
        node.addMarketInfoListener(listener, true);
        final List<Double> lasts = new ArrayList<>();
        // Four distinct successive last prices are collected. Events with no last yet, or
        // repeating the previous last, are not counted.
        while (lasts.size() < 4) {
            final Double[] price = poll(prices);
            if (price[0] == null) {
                continue;
            }
            // With reference 5120, a last of 5123 is a whole 3 ticks; 5123.5 would leave 0.5 and
            // fail. The next check keeps it within 5115 to 5125.
            assertEquals(0, (price[0] - 5120) % 1, 0);
            assertTrue(Math.abs(price[0] - 5120) <= 5, String.valueOf(price[0]));
            // Last 5118 must have bid 5117 and ask 5119.
            assertEquals(price[0] - 1, price[1], 0);
            assertEquals(price[0] + 1, price[2], 0);
            if (lasts.isEmpty() || !price[0].equals(lasts.get(lasts.size() - 1))) {
                lasts.add(price[0]);
            }
        }
        // answered before the first price of the other, the unknown contract has none
        assertTrue(unknown.isSubscribed());
        assertNull(unknown.getLastPrice());
        assertNull(unknown.getBidPrice());
        assertNull(unknown.getAskPrice());
        unknown.removeMarketInfoListener(unknownListener, true);

        // Read while still subscribed, since the volume counts the moves made so far.
        final int moves = node.getVolume();
        node.removeMarketInfoListener(listener, true);
        // Three seconds without a subscription. Afterwards at most 2 more moves are allowed, for
        // example 7 before and up to 9 after.
        Thread.sleep(3000);
        node.addMarketInfoListener(listener, true);
        await(() -> node.getLastPrice() != null);
        assertTrue(node.getVolume() - moves <= 2, moves + " moves before, " + node.getVolume() + " after");
        node.removeMarketInfoListener(listener, true);

    }

    /**
     * A strategy copied into a UDI folder through the StaticDataService reaches the broadcaster
     * subscription of the user-defined strategies.
     */
    @Test
    void broadcasterPushesAStrategyCreatedThroughStaticData() throws Exception {
        final BlockingQueue<GLContract> updates = new LinkedBlockingQueue<>();
        // as the dictionary selector subscribes to the user-defined strategies
        app.getShutdownGuard().subscribe(DictionarySubscriptionInfo.getComboDefault(), (ContractUpdateListener) updates::add);
        // Gives the subscription time to reach the broadcaster before the strategy is created, so
        // its update is not missed.
        Thread.sleep(500);

        assertTrue(StaticDataProviderHolder.getInstance().getStaticDataServer().createStrategy("MINE", "FESX", "2027H", "", TradeType.TT_CALENDAR));
        final GLContract strategy = updates.poll(20, TimeUnit.SECONDS);
        assertEquals(ExchangeLicsym.UDI, strategy.getExchangeLicsym());
        // The UDI folder name is put in front of the spread's mnemonic.
        assertEquals("MINE:FESXH27-M27", strategy.getMnemo());
    }

    /** The order of the next order update the client's order book reports that matches. */
    private static OrderInfo next(final BlockingQueue<Object> events, final Predicate<OrderInfo> match) throws InterruptedException {
        // Loops until an update matches. Each poll fails the test after 20 seconds without an
        // event, so the loop cannot wait forever once events stop.
        while (true) {
            final Object event = poll(events);
            if (event instanceof OrderUpdateEvent2 && match.test(((OrderUpdateEvent2) event).getOrder().getOrderInfo())) {
                return ((OrderUpdateEvent2) event).getOrder().getOrderInfo();
            }
        }
    }

    private static <T> T poll(final BlockingQueue<T> queue) throws InterruptedException {
        final T item = queue.poll(20, TimeUnit.SECONDS);
        // A timeout returns null from poll; the test fails here instead of passing a null on.
        assertTrue(item != null, "nothing received");
        return item;
    }

    /** Keeps the last, bid and ask of the contract's price node at each change of it. */
    private static final class PriceListener implements ContractMarketListener {
        private final ContractPrice node;
        private final BlockingQueue<Double[]> prices;

        PriceListener(final ContractPrice node, final BlockingQueue<Double[]> prices) {
            this.node = node;
            this.prices = prices;
        }

        @Override
        public void contractMarketInfoChanged(final EventObject event) {
            // The node is read when the event is handled, so a later change may already be
            // showing.
            this.prices.add(new Double[] { this.node.getLastPrice(), this.node.getBidPrice(), this.node.getAskPrice() });
        }

        /**
         * Connection status changes play no part in these tests.
         */
        @Override
        public void exchangeConnectionStatusChanged(final EventObject event) {
        }
    }
}
