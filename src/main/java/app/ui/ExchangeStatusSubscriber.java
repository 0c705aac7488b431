/*
 * Builds a status tree for a price feed's exchanges and keeps the listeners that update it. The
 * constructor posts a red root node. subscribeExchanges then adds a green node for each permitted
 * exchange and, where an exchange has license symbols, a red child node for each symbol. Each of
 * these gets a server forwarder and an exchange forwarder, both updating tree nodes through the
 * shared StatusRouter. dispatchServerUpdate sends a server event to every server forwarder.
 * dispatchExchangeUpdate sends an exchange event only to the forwarders stored under the key
 * derived from that event.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusInfo.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExchangeStatusSubscriber
{
    private static Logger logger = LoggerFactory.getLogger(ExchangeStatusSubscriber.class);

    /**
     * Server forwarders, one per subscribed node. dispatchServerUpdate locks this set while
     * iterating, as synchronized collections require.
     */
    private final Set listeners = Collections.synchronizedSet(new HashSet());

    /**
     * Maps an exchangeKey string to a synchronized set of exchange forwarders. addExchangeListener
     * checks for a set and inserts one under this map's lock, so two threads cannot create
     * separate sets for one key.
     */
    private final Map exchangeListeners = Collections.synchronizedMap(new HashMap());

    private StatusRouter statusRouter = new StatusRouter();

    private final LimitFilter permissions;

    public ExchangeStatusSubscriber(LimitFilter permissions)
    {
        // The root node is routed before permissions is checked for null, so it is posted even
        // when construction then fails.
        statusRouter.routeStatus(new StatusInfo("price_exchanges_node_id", "Exchanges", "price_root_id", Status.RED));

        AppUtils.requireNonNull(permissions);
        this.permissions = permissions;
    }

    /**
     * Creates the status nodes and event subscribers for each exchange of the feed to which the trader is allowed access.
     *
     * @param statusFeed the feed whose exchanges are subscribed
     */
    protected final void subscribeExchanges(ExchangePriceFeed statusFeed)
    {
        String feedName = statusFeed.getName();

        for (ExchangeId id : statusFeed.getExchanges())
        {
            String exchangeCode = id.getExchangeCode();

            boolean allowed = permissions.isExchangeAllowed(exchangeCode);

            if (!allowed)
                logger.info("Trader limits does not allow user access to price status for exchange '" + exchangeCode + "'");

            if (allowed)
            {
                StatusInfo si = new StatusInfo(AppUtils.buildPriceKeyPrefix(exchangeCode), exchangeCode, "price_exchanges_node_id", Status.GREEN);

                statusRouter.routeStatus(si);

                Set powers;
                // With no license symbols, one pair of forwarders covers the whole exchange, with
                // node ids derived from the exchange prefix. Otherwise each symbol gets its own
                // red node and its own pair.
                if (!Values.isNotEmpty((powers = id.getLicsyms())))
                {
                    subscribeExchange(feedName, AppUtils.buildPriceKeyPrefix(exchangeCode), exchangeCode, AppUtils.buildPriceKeyPrefix(exchangeCode) + "#Feed", AppUtils.buildExConKey(exchangeCode));
                }
                else
                {
                    for (Iterator iterator = powers.iterator(); iterator.hasNext();)
                    {
                        MarketLicsym symbol = (MarketLicsym) iterator.next();

                        StatusInfo statusInfo = new StatusInfo(AppUtils.buildMarketPriceKey(exchangeCode, symbol), symbol.toString(), AppUtils.buildPriceKeyPrefix(exchangeCode), Status.RED);

                        statusRouter.routeStatus(statusInfo);

                        // The forwarders for a symbol hang under that symbol's node, but the
                        // exchange forwarder is still stored under the exchange-only key.
                        subscribeExchange(feedName, AppUtils.buildMarketPriceKey(exchangeCode, symbol), exchangeCode, AppUtils.buildMarketPriceKey(exchangeCode, symbol) + "#Feed", AppUtils.buildMarketExConKey(exchangeCode, symbol));

                    }
                }
            }
        }
    }

    private void subscribeExchange(String feedSessionName, String priceKeyPrefix, String exchangeCode, String objId, String exConKey)
    {
        // The connection node has id objId, for example the prefix plus "#Feed", under parent
        // priceKeyPrefix. Its forwarder joins the set of server forwarders.
        StatusTreeNode treeNodeStatusEvent = new StatusTreeNode(statusRouter, objId, "Connection: " + feedSessionName, priceKeyPrefix);
        ServerUpdateForwarder serverUpdateForwarder = new ServerUpdateForwarder(this, treeNodeStatusEvent);
        listeners.add(serverUpdateForwarder);

        StatusTreeNode treeNodeExchangeEvent = new StatusTreeNode(statusRouter, exConKey, "Exchange Status", priceKeyPrefix);
        ExchangeUpdateForwarder exchangeUpdateForwarder = new ExchangeUpdateForwarder(this, treeNodeExchangeEvent);

        if (exchangeCode != null)
        {
            addExchangeListener(exchangeCode, null, exchangeUpdateForwarder);
        }
    }

    /**
     * Adds the listener to the registry of the named <code>exchangeCode</code>; <code>licSym</code> is not used for the key.
     *
     * @param exchangeCode the exchange to listen to
     * @param licSym the license symbol
     * @param listener the listener to add
     */
    private void addExchangeListener(String exchangeCode, String licSym, EventListener2 listener)
    {
        // Null is passed for the symbol, so the key is always the exchange form; for example,
        // exchange X gives "_EXCHANGE_X".
        String exchangeKey = exchangeKey(exchangeCode, null);

        Set exchangeListenerSet;
        synchronized (exchangeListeners)
        {
            if ((exchangeListenerSet = (Set) exchangeListeners.get(exchangeKey)) == null)
            {
                exchangeListenerSet = Collections.synchronizedSet(new HashSet());
                exchangeListeners.put(exchangeKey, exchangeListenerSet);
            }
        }

        // The add happens outside the map lock, but the set itself is synchronized. The same
        // forwarder object added twice is stored once.
        exchangeListenerSet.add(listener);
    }

    /**
     * Send server connection status event to all event listeners.
     *
     * @param tse the server status event
     */
    public final void dispatchServerUpdate(StatusEvent tse)
    {
        // The set lock is held for the whole loop, so concurrent adds cannot break the iteration.
        // Each listener runs while the lock is held.
        synchronized (listeners)
        {
            logger.info("Sending server update [" + tse + "] (" + tse.getClass().getSimpleName() + ") to " + listeners.size() + " listeners");
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                UpdateListener serverListener = (UpdateListener) i.next();
                serverListener.accept(tse);
            }
        }
    }

    /**
     * Send exchange connection status event to all event listeners.
     *
     * @param tse the exchange status event
     */
    public final void dispatchExchangeUpdate(ExchangeEntryBase tse)
    {
        if (tse != null)
        {
            // An event carrying a license symbol gets the "_EXCHANGE_CODE_" key and any other
            // event gets the "_EXCHANGE_" key. Only forwarders stored under that exact key receive
            // it. A null event is ignored without a log line.
            String exchangeKey = exchangeKey(tse.getExchange(), tse.getLicenseSymbol());

            Set exchangeListenerSet = (Set) exchangeListeners.get(exchangeKey);
            logger.debug("Sending exchange update [" + tse + "] (" + tse.getClass().getSimpleName() + ") to " + ((exchangeListenerSet == null) ? "0 (null)" : exchangeListenerSet.size() + "") + " listeners");
            if (exchangeListenerSet != null)
            {
                synchronized (exchangeListenerSet)
                {
                    for (Iterator i = exchangeListenerSet.iterator(); i.hasNext();)
                    {
                        EventListener2 exchangeListener = (EventListener2) i.next();
                        exchangeListener.accept(tse);
                    }
                }
            }
        }
    }

    /**
     * Generates the listener registry key: by <code>licSym</code> when given, otherwise by <code>exchange</code>.
     *
     * @param exchange the exchange
     * @param licSym the license symbol, may be null
     * @return the registry key
     */
    private static String exchangeKey(String exchange, String licSym)
    {
        // For exchange A and symbol S, (A, null) gives "_EXCHANGE_A" and (A, S) gives
        // "_EXCHANGE_CODE_S", so the symbol form leaves out the exchange.
        return (licSym == null) ? "_EXCHANGE_" + exchange : "_EXCHANGE_CODE_" + licSym;
    }
}
