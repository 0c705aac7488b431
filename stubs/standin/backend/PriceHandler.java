// Stand-in for the PriceService behind the gateway (not in this tree): each contract's price starts
// at its reference price (a calendar spread's at its front leg's less its back leg's) and, while a
// session is subscribed to it, moves by one tick of its tick-size table, up or down, at every
// timer beat, never more than five ticks away from the reference price; each move is a trade of
// one lot at the new price. STOCK_WATCH subscribers get PushMarketData, DEPTH subscribers
// PushDepthData (five levels a tick apart, one message a contract), RFQ subscribers the
// PushRFQData of their contracts; a new session first gets an SLCConnectionUpdate for each
// exchange of the data, connected.
package standin.backend;

import app.ui.Session;
import app.ui.WireMessage;

import com.caldalix.valdilator.common.message.external.app.priceservice.PsSubscriptionMessage;
import com.caldalix.valdilator.common.message.external.app.priceservice.TransportMesasgePriceServiceReply;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.MarketDataSource;
import com.syvaren.service2.descriptor.price.clientserver.PushDepthData;
import com.syvaren.service2.descriptor.price.clientserver.PushMarketData;
import com.syvaren.service2.descriptor.price.clientserver.PushRFQData;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnection;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnectionUpdate;
import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

final class PriceHandler extends ServiceHandler
{
    /** Time between two price moves. */
    static final long BEAT_MILLIS = 500;

    private static final int DEPTH = 5;

    /** How many ticks a price may move away from its reference price. */
    private static final int RANGE = 5;

    /** Each outright's last price, its session high and low, and the number of moves. */
    private final Map<GLContract, Quote> quotes = new HashMap<GLContract, Quote>();

    /** Each session's subscriptions, by type. */
    private final Map<Session, Map<PsSubscriptionMessage.Type, Set<GLContract>>> subscriptions =
            new ConcurrentHashMap<Session, Map<PsSubscriptionMessage.Type, Set<GLContract>>>();

    private final Random random = new Random();

    private static final class Quote
    {
        BigDecimal last;
        BigDecimal high;
        BigDecimal low;
        int moves;
        /** Ticks above (below when negative) the reference price. */
        int offset;
    }

    PriceHandler(final BackEndData data)
    {
        super(data);
        for (final BackEndData.Listed listed : data.contracts.values())
        {
            if (listed.info.getGlContractInfoLegs() == null)
            {
                final Quote quote = new Quote();
                quote.last = BigDecimal.valueOf(listed.instrument.referencePrice);
                quote.high = quote.last;
                quote.low = quote.last;
                this.quotes.put(listed.info.getGlContract(), quote);
            }
        }
        final Timer timer = new Timer("price-beat", true);
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    beat();
                }
                catch (final RuntimeException failure)
                {
                    PriceHandler.this.log.error("price beat failed", failure);
                }
            }
        }, BEAT_MILLIS, BEAT_MILLIS);
    }

    @Override
    public void onConnect(final Session session)
    {
        super.onConnect(session);
        final List<SLCConnectionUpdate> exchanges = new ArrayList<SLCConnectionUpdate>();
        for (final BackEndData.Exchange exchange : this.data.exchanges)
        {
            exchanges.add(new SLCConnectionUpdate(exchange.get(), SLCConnection.CONNECTED));
        }
        send(session, new TransportMesasgePriceServiceReply(exchanges.toArray(new SLCConnectionUpdate[exchanges.size()])));
    }

    @Override
    public void onDisconnect(final Session session)
    {
        super.onDisconnect(session);
        this.subscriptions.remove(session);
    }

    /**
     * Subscribes or unsubscribes the contracts; a subscription is answered at once with the
     * contracts' current prices or depth (an unknown contract with an empty update).
     */
    @Override
    void receive(final Session session, final WireMessage message)
    {
        final PsSubscriptionMessage subscription = (PsSubscriptionMessage) message;
        final List<SubscriptionInfo> infos = new ArrayList<SubscriptionInfo>();
        if (subscription.getSubscriptionInfo() != null)
        {
            infos.add(subscription.getSubscriptionInfo());
        }
        if (subscription.getSubscriptionInfos() != null)
        {
            infos.addAll(Arrays.asList(subscription.getSubscriptionInfos()));
        }
        final Set<GLContract> subscribed = this.subscriptions
                .computeIfAbsent(session, key -> new ConcurrentHashMap<PsSubscriptionMessage.Type, Set<GLContract>>())
                .computeIfAbsent(subscription.getType(), key -> new CopyOnWriteArraySet<GLContract>());
        final List<GLContract> contracts = new ArrayList<GLContract>();
        for (final SubscriptionInfo info : infos)
        {
            contracts.add(info.getContract());
            if (subscription.isSubscribe())
            {
                subscribed.add(info.getContract());
            }
            else
            {
                subscribed.remove(info.getContract());
            }
        }
        if (subscription.isSubscribe() && subscription.getType() != PsSubscriptionMessage.Type.RFQ)
        {
            publish(session, subscription.getType(), contracts, false);
        }
    }

    /** Sends an RFQ to each session subscribed to RFQs on its contract. */
    void rfq(final PushRFQData request)
    {
        for (final Map.Entry<Session, Map<PsSubscriptionMessage.Type, Set<GLContract>>> session : this.subscriptions.entrySet())
        {
            final Set<GLContract> rfqs = session.getValue().get(PsSubscriptionMessage.Type.RFQ);
            if (rfqs != null && rfqs.contains(request.getContract()))
            {
                send(session.getKey(), new TransportMesasgePriceServiceReply(request));
            }
        }
    }

    /** One timer beat: every subscribed outright (and each leg of a subscribed spread) moves. */
    private void beat()
    {
        final Set<GLContract> moving = new HashSet<GLContract>();
        for (final Map<PsSubscriptionMessage.Type, Set<GLContract>> session : this.subscriptions.values())
        {
            for (final Map.Entry<PsSubscriptionMessage.Type, Set<GLContract>> subscribed : session.entrySet())
            {
                if (subscribed.getKey() != PsSubscriptionMessage.Type.RFQ)
                {
                    for (final GLContract contract : subscribed.getValue())
                    {
                        moving.addAll(outrights(contract));
                    }
                }
            }
        }
        synchronized (this.quotes)
        {
            for (final GLContract contract : moving)
            {
                final Quote quote = this.quotes.get(contract);
                final BigDecimal tick = tick(contract, quote.last);
                final boolean up = quote.offset <= -RANGE || quote.offset < RANGE && this.random.nextBoolean();
                quote.last = up ? quote.last.add(tick) : quote.last.subtract(tick).max(tick);
                quote.offset += up ? 1 : -1;
                quote.high = quote.high.max(quote.last);
                quote.low = quote.low.min(quote.last);
                quote.moves++;
            }
        }
        for (final Map.Entry<Session, Map<PsSubscriptionMessage.Type, Set<GLContract>>> session : this.subscriptions.entrySet())
        {
            for (final Map.Entry<PsSubscriptionMessage.Type, Set<GLContract>> subscribed : session.getValue().entrySet())
            {
                if (subscribed.getKey() != PsSubscriptionMessage.Type.RFQ && !subscribed.getValue().isEmpty())
                {
                    publish(session.getKey(), subscribed.getKey(), new ArrayList<GLContract>(subscribed.getValue()), true);
                }
            }
        }
    }

    /** The contracts' prices or depth; {@code traded} after a beat, whose moves are trades. */
    private void publish(final Session session, final PsSubscriptionMessage.Type type, final List<GLContract> contracts,
            final boolean traded)
    {
        if (type == PsSubscriptionMessage.Type.STOCK_WATCH)
        {
            final List<PushMarketData> prices = new ArrayList<PushMarketData>();
            for (final GLContract contract : contracts)
            {
                prices.add(new PushMarketData(contract, marketData(contract, traded)));
            }
            send(session, new TransportMesasgePriceServiceReply(prices.toArray(new PushMarketData[prices.size()])));
        }
        else
        {
            for (final GLContract contract : contracts)
            {
                final PushDepthData depth = new PushDepthData(contract, DEPTH);
                final BigDecimal price = price(contract);
                if (price != null)
                {
                    final BigDecimal tick = tick(contract, price);
                    for (int level = 0; level < DEPTH; level++)
                    {
                        depth.getDepthFixed().setBuyPrice(level, Double.valueOf(price.subtract(tick.multiply(BigDecimal.valueOf(level + 1))).doubleValue()));
                        depth.getDepthFixed().setBuyVolume(level, 10 * (level + 1));
                        depth.getDepthFixed().setSellPrice(level, Double.valueOf(price.add(tick.multiply(BigDecimal.valueOf(level + 1))).doubleValue()));
                        depth.getDepthFixed().setSellVolume(level, 10 * (level + 1));
                    }
                }
                send(session, new TransportMesasgePriceServiceReply(depth));
            }
        }
    }

    /**
     * The contract's prices: last, bid and ask a tick either side, the session high and low, the
     * reference price as close and settlement, the number of moves as volume; a trade when
     * {@code traded}.
     */
    private MarketDataSource marketData(final GLContract contract, final boolean traded)
    {
        final Map<String, Object> values = new HashMap<String, Object>();
        final BigDecimal price = price(contract);
        if (price != null)
        {
            final BackEndData.Listed listed = this.data.contracts.get(contract);
            final BigDecimal tick = tick(contract, price);
            final String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
            int moves = 0;
            BigDecimal high = price;
            BigDecimal low = price;
            synchronized (this.quotes)
            {
                final Quote quote = this.quotes.get(contract);
                if (quote != null)
                {
                    moves = quote.moves;
                    high = quote.high;
                    low = quote.low;
                }
            }
            values.put("Last", Double.valueOf(price.doubleValue()));
            values.put("LastDate", now);
            values.put("LastTradeTime", Long.valueOf(System.currentTimeMillis()));
            values.put("LastVol", Integer.valueOf(1));
            values.put("Trade", Boolean.valueOf(traded));
            values.put("Bid", Double.valueOf(price.subtract(tick).doubleValue()));
            values.put("BidDate", now);
            values.put("BidVol", Integer.valueOf(10));
            values.put("Ask", Double.valueOf(price.add(tick).doubleValue()));
            values.put("AskDate", now);
            values.put("AskVol", Integer.valueOf(10));
            values.put("High", Double.valueOf(high.doubleValue()));
            values.put("Low", Double.valueOf(low.doubleValue()));
            values.put("Volume", Integer.valueOf(moves));
            values.put("Close", Double.valueOf(listed.info.getSettlementPrice()));
            values.put("SettlementPrice", Double.valueOf(listed.info.getSettlementPrice()));
            values.put("PreviousSettlementPrice", Double.valueOf(listed.info.getSettlementPrice()));
        }
        return (MarketDataSource) Proxy.newProxyInstance(MarketDataSource.class.getClassLoader(), new Class[] { MarketDataSource.class },
                (proxy, method, args) -> {
                    final String name = method.getName().startsWith("get") ? method.getName().substring(3) : method.getName().substring(2);
                    final Object value = values.get(name);
                    if (value != null || !method.getReturnType().isPrimitive())
                    {
                        return value;
                    }
                    return method.getReturnType() == boolean.class ? (Object) Boolean.FALSE
                            : method.getReturnType() == long.class ? (Object) Long.valueOf(0) : (Object) Integer.valueOf(0);
                });
    }

    /** The outrights whose prices make the contract's: itself, or a spread's legs; none when unknown. */
    private List<GLContract> outrights(final GLContract contract)
    {
        final List<GLContract> outrights = new ArrayList<GLContract>();
        final BackEndData.Listed listed = this.data.contracts.get(contract);
        if (listed != null)
        {
            final GLContractInfoLeg[] legs = listed.info.getGlContractInfoLegs();
            if (legs == null)
            {
                outrights.add(contract);
            }
            else
            {
                for (final GLContractInfoLeg leg : legs)
                {
                    outrights.add(leg.getGlContract());
                }
            }
        }
        return outrights;
    }

    /** The contract's price: an outright's last, a spread's legs' bought less sold; null when unknown. */
    private BigDecimal price(final GLContract contract)
    {
        final BackEndData.Listed listed = this.data.contracts.get(contract);
        if (listed == null)
        {
            return null;
        }
        synchronized (this.quotes)
        {
            final GLContractInfoLeg[] legs = listed.info.getGlContractInfoLegs();
            if (legs == null)
            {
                return this.quotes.get(contract).last;
            }
            BigDecimal price = BigDecimal.ZERO;
            for (final GLContractInfoLeg leg : legs)
            {
                final BigDecimal last = this.quotes.get(leg.getGlContract()).last;
                price = leg.getBuySell().isBuy() ? price.add(last) : price.subtract(last);
            }
            return price;
        }
    }

    private BigDecimal tick(final GLContract contract, final BigDecimal price)
    {
        final GLContractInfo info = this.data.contracts.get(contract).info;
        return this.data.tickSize(info.getTickSizeId().intValue(), price.abs());
    }
}
