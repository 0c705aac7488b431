/*
 * Connects one price feed to the client's contract model in two directions. Inbound, the push
 * methods route quote snapshots, fixed depth, implied triggers and order-book rows to each
 * contract's tree node. They find the contract in the quote or depth registry, the RFQ map or
 * static data. Outbound, the OrderActionListener callbacks enqueue ContractSnapshot actions on the
 * event thread. subscribeRfqImpl and unsubscribeRfqImpl count RFQ requests per underlying and
 * either call the feed or park requests in pendingSubscriptions for batched flushing. The expected
 * order is construct, start, then initialize with a feed; markClosed drops the feed and destroy
 * tears everything down.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.ImpliedTrigger;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.price.DepthValidator;
import com.obvevex.ostp.clientserver.price.PriceException;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.clientserver.price.SessionState;
import com.obvevex.ostp.frontend.ContractSnapshot;
import com.obvevex.ostp.frontend.LogSink;
import com.obvevex.ostp.frontend.PriceSubscriptionRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The OrderActionListener callbacks serve as subscription hooks in matched pairs:
 * onOrderAdded/onOrderRemoved for quotes, onOrderChanged/onOrderFilled for depth, and
 * onOrderCancelled/onOrderRejected for RFQ.
 */
public class PriceSubscriptionManager implements OrderActionListener {
    
    /**
     * Quote registry: pushMarket consults it first, and onSubscribeError unregisters a contract
     * from it.
     */
    final PriceSubscriptionRegistry quoteSubscriptions;
    /**
     * Depth registry: pushFixedDepth delivers depth only for contracts found here, and
     * onSubscribeDepthError unregisters from it.
     */
    final PriceSubscriptionRegistry depthSubscriptions;
    /**
     * GLContract to Contract for every contract with an RFQ subscription. It is the idempotence
     * check for subscribeRfqImpl and unsubscribeRfqImpl, and pushUpdate delivers order-book rows
     * only to contracts found here.
     */
    private final Map subscribedContracts;
    /**
     * Underlying GLContract to the set of contracts whose RFQ resolves to that underlying. The
     * feed is asked to subscribe when the first contract arrives and to unsubscribe when the set
     * empties.
     */
    private final Map rfqSubscribers;
    /**
     * Null from construction until initialize, and cleared again by markClosed; applySubscription
     * pushes nothing while it is null.
     */
    RemoteSubscriptionService feed;
    final String providerName;
    /**
     * Read and written only inside the synchronized setBusy, so a toggle task is enqueued once per
     * real transition.
     */
    private boolean cacheActive;
    /**
     * A synchronized list: applyUpdates still locks it while iterating, as
     * Collections.synchronizedList requires for iteration.
     */
    private final List listeners;
    /**
     * Plain HashMap from SubscriptionAction to a Set of contracts; every access in this class
     * locks on the map itself.
     */
    final Map pendingSubscriptions;
    /**
     * Distinct exchanges, de-duplicated with Vector.contains in the constructor.
     */
    private final Vector providers;
    /**
     * Receives a LicenseSymbolEntry per session state from initialize and markClosed.
     */
    private final ExchangeStatusSubscriber eventQueue;
    /**
     * Receives ContractSnapshot actions from the listener callbacks and CacheToggleTask items from
     * setBusy.
     */
    private final PriceQueueThread eventThread;
    final boolean verbose;
    final String providerId;
    
    /**
     * When true, RFQ feed calls in subscribeRfqImpl and unsubscribeRfqImpl go through cacheRequest
     * instead of straight to the feed; nothing in this class sets it.
     */
    boolean deferRfq;
    
    static final Logger log = LoggerFactory.getLogger(PriceSubscriptionManager.class);
    /**
     * Captured once when the class loads, so later logger level changes are not reflected here.
     */
    static final boolean debugLogging = log.isDebugEnabled();
    
    public PriceSubscriptionManager(String providerId, String foId, ExchangeId[] providers, RemoteSubscriptionService feed, boolean verbose, ExchangeStatusSubscriber eventQueue) {
        this.quoteSubscriptions = new PriceSubscriptionRegistry(false);
        this.depthSubscriptions = new PriceSubscriptionRegistry(true);
        this.subscribedContracts = new ConcurrentHashMap();
        this.rfqSubscribers = new ConcurrentHashMap();    
        this.listeners = Collections.synchronizedList(new ArrayList());
        this.pendingSubscriptions = new HashMap();
        
        this.providerId = providerId;
        this.providers = new Vector();
        this.eventQueue = eventQueue;
        // A repeated exchange is kept once in providers, yet every array entry, repeats included,
        // gets this manager as its sink.
        for(int x=0; x<providers.length;x++) {
            ExchangeId ex = providers[x];
            if(!this.providers.contains(ex))
                this.providers.addElement(ex);
            providers[x].setSink(this);
        }
        this.verbose = verbose;
        this.providerName = foId;
        this.feed = null;
        // The thread is only created here; start() must be called before queued actions are
        // processed.
        eventThread = new PriceQueueThread(this, providerName);
    }
    
    /**
     * The steps run in order inside one try, so an exception in any step skips the remaining ones
     * and is only logged. The event thread is emptied but keeps running; stop() ends it.
     */
    public final void destroy() {
        try {
            quoteSubscriptions.reset();
            depthSubscriptions.reset();
            this.subscribedContracts.clear();
            this.rfqSubscribers.clear();
            // Holding the Vector's monitor across the loop and removeAllElements keeps size and
            // elementAt consistent with other synchronized Vector callers.
            synchronized (providers) {
                for(int x=0; x<providers.size(); x++) {
                    ExchangeId ex = (ExchangeId) providers.elementAt(x);
                    ex.destroy();
                }
                providers.removeAllElements();
            }
            
            eventThread.clearQueue();
            
        } catch (Exception e) {
            log.error("Error calling PriceProvider.destroy_(): "+e.getLocalizedMessage(), e);
        }
    }
    
    public final void pushUpdate(OrderRow2 clientSideBook) {        
        // Only contracts with an RFQ subscription receive order-book rows. Rows for any other
        // contract are parked in PrematureRfqCache. subscribeRfqImpl puts the contract into
        // subscribedContracts before calling pushPremature, so a row handed back through this
        // method at that point finds it.
        final Contract model = (Contract)subscribedContracts.get(clientSideBook.getContract());
        if(model == null) {
            PrematureRfqCache.getInstance().addPremature(clientSideBook);
            return;
        }

        model.getTreeNode().fireDepthChanged(clientSideBook);
    }
    
    public final void onImpliedTrigger(ImpliedTrigger trigger) {
        final GLContract glContract = trigger.getContract();
        // Static data resolves the contract, so a trigger reaches a strategy even without a quote
        // or depth subscription.
        final Contract contract = StaticDataProviderHolder.getInstance().getContract(glContract);
        if(contract == null) {
            log.error(providerName+"implied PushMarket(): '"+ glContract +"'. Invalid Contract !");
            return;
        }
        
        if(contract instanceof ContractStrategy) {
            final ContractStrategy strategy = (ContractStrategy) contract;
            
            // An inactive trigger refreshes implied prices, and an active one refreshes depth
            // prices.
            if(!trigger.isActive()) {
                strategy.refreshImpliedPrices();
                return;
            }
            
            strategy.refreshDepthPrices();
        } else {
            log.error("received implied trigger for non strategy");
        }
    }
    
    public final void pushMarket(PriceSnapshot m) {
        // The quote registry is tried first; static data is the fallback, so a snapshot for a
        // known but unsubscribed contract still reaches its tree node.
        Contract contract = this.quoteSubscriptions.find(m.getContract());
        if(contract == null) {
            contract = StaticDataProviderHolder.getInstance().getContract(m.getContract());
        }
        
        if (contract != null) {
            ContractPrice evt = contract.getTreeNode();
            evt.onPriceUpdate(m);
        } else {
            log.error(providerName+" implied PushMarket(): '"+ m.getContract() +"'. Invalid Contract !");
        }
    }
    
    public final void pushFixedDepth(GLContract apiContract, com.obvevex.ostp.clientserver.price.BuySellBook depth) {
        // Depth is delivered only for contracts registered for depth; others are dropped, with a
        // debug line only when verbose.
        final Contract contract = depthSubscriptions.find(apiContract);
        if (contract == null) {
            if (verbose)
               log.debug(providerName + " PushFixedDepth: '"+ apiContract +"'. Contract not subscribed for depth!");
        } else {
            ContractPrice evt = contract.getTreeNode();
            
            // The next two blocks clean only the top of each side, in place, on the arrays getBuys
            // and getSells returned, and only when there are at least two levels. Example for the
            // first case: [(null,0),(100,5),(99,3)] becomes [(100,5),(99,3),(null,0)]. Example for
            // the second case: [(100,2),(100,3),(99,1)] becomes [(100,5),(99,1),(null,0)]. A third
            // equal level is left as it is.
            final PriceVolume[] mdBuys = depth.getBuys();
            {
                PriceVolume[] buys = mdBuys;

                // Drops level 0 when its price is null or its volume is 0, but only if level 1 has
                // a price; when both are null nothing changes.
                if(buys.length > 1 && (ContractPrice.isNullPrice(buys[0].getPrice()) || buys[0].getVol() == 0) && !ContractPrice.isNullPrice(buys[1].getPrice())) {
                    //delete if the first element has null price or 0 qty
                    System.arraycopy(buys, 1, buys, 0, buys.length - 1);
                    // Shifting left leaves the last slot duplicated, so it is replaced with an
                    // empty level to keep the array length.
                    buys[buys.length - 1] = new PriceVolume(null, 0, 0, 0);
                } else if(buys.length > 1 && !ContractPrice.isNullPrice(buys[0].getPrice()) && !ContractPrice.isNullPrice(buys[1].getPrice()) && DepthValidator.priceDifference(buys[1].getPrice().doubleValue(), buys[0].getPrice().doubleValue()) == 0) {
                    //if the first two prices are identical
                    //add both volumes and delete the 0 index
                    buys[1].setVol(buys[0].getVol() + buys[1].getVol());
                    System.arraycopy(buys, 1, buys, 0, buys.length - 1);
                    buys[buys.length - 1] = new PriceVolume(null, 0, 0, 0);
                }
            }
            
            // Same two rules as the buy side, applied to sells.
            final PriceVolume[] mdSells = depth.getSells();
            {
                // same validation for sells as for buys
                PriceVolume[] sells = mdSells;

                if(sells.length > 1 && (ContractPrice.isNullPrice(sells[0].getPrice()) || sells[0].getVol() == 0) && !ContractPrice.isNullPrice(sells[1].getPrice())) {
                    System.arraycopy(sells, 1, sells, 0, sells.length - 1);
                    sells[sells.length - 1] = new PriceVolume(null, 0, 0, 0);
                } else if (sells.length > 1 && !ContractPrice.isNullPrice(sells[0].getPrice()) && !ContractPrice.isNullPrice(sells[1].getPrice()) && DepthValidator.priceDifference(sells[1].getPrice().doubleValue(), sells[0].getPrice().doubleValue()) == 0) {
                    sells[1].setVol(sells[0].getVol() + sells[1].getVol());
                    System.arraycopy(sells, 1, sells, 0, sells.length - 1);
                    sells[sells.length - 1] = new PriceVolume(null, 0, 0, 0);
                }
            }
            
            evt.onDepthUpdate(depth.getBuys(), BuySell.BS_BUY);
            evt.onDepthUpdate(depth.getSells(), BuySell.BS_SELL);
        }
    }
    
    /**
     * Only 0 and 1 have names; any other status, such as the 2 that markClosed dispatches, yields
     * "UNKNOWN".
     */
    public static String statusName(short status) {
        switch(status) {
            case 0: return "CLOSED";
            case 1: return "OPEN";
            default: return "UNKNOWN";
        }
    }
    
    public final void initialize(RemoteSubscriptionService feed, SessionState[] snapshot) {
        // The queue is emptied first, so actions enqueued for the previous feed are not processed
        // against the new one.
        eventThread.clearQueue();
        
        quoteSubscriptions.detachAll();
        depthSubscriptions.detachAll();
        this.subscribedContracts.clear();
        this.rfqSubscribers.clear();
        
        this.feed = feed;
        
        // applyUpdates trims the state names in place, so the entries dispatched below already
        // carry trimmed names.
        applyUpdates(snapshot);
        
        for(SessionState cur : snapshot) {
            eventQueue.dispatchExchangeUpdate(new LicenseSymbolEntry(cur));
        }
        
        // Subscriptions are rebuilt from each contract's current listeners: market-info listeners
        // give a quote subscription, price listeners give depth, depth listeners give RFQ.
        for(int x=0; x<providers.size(); x++) {
            final ExchangeId ex = (ExchangeId) providers.elementAt(x);
            final Contract[] cube = ex.getContracts();
            for(int i=0; i<cube.length; i++) {
                ContractPrice tree = cube[i].getTreeNode();
                
                if(tree.hasMarketInfoListeners())
                    onOrderAdded(cube[i]);
                
                if(tree.hasPriceListeners())
                    onOrderChanged(cube[i]);
                
                if(tree.hasDepthListeners())
                    onOrderCancelled(cube[i]);
            }
        }
    }
    
    /**
     * Rebuilds subscriptions from listeners like initialize, but keeps the current feed and
     * session states. The rebuild's actions are queued between the true and false CacheToggleTask
     * items when feed is a PriceRequester. setBusy locks this manager while the eventThread
     * monitor is already held.
     */
    public final void reload() {
        synchronized(eventThread) {
            eventThread.clearQueue();
            setBusy(true);
            
            quoteSubscriptions.detachAll();
            depthSubscriptions.detachAll();
            this.subscribedContracts.clear();
            this.rfqSubscribers.clear();
            
            for(int x=0; x<providers.size(); x++) {
                final ExchangeId ex = (ExchangeId) providers.elementAt(x);
                final Contract[] cube = ex.getContracts();
                for(int i=0; i<cube.length; i++) {
                    ContractPrice tree = cube[i].getTreeNode();
                    
                    if(tree.hasMarketInfoListeners())
                        onOrderAdded(cube[i]);
                    
                    if(tree.hasPriceListeners())
                        onOrderChanged(cube[i]);
                    
                    if(tree.hasDepthListeners())
                        onOrderCancelled(cube[i]);
                }
            }
            setBusy(false);
        }
    }
    
    public final void markClosed() {
        // With feed null, applySubscription stops pushing triggers and setBusy does nothing until
        // initialize supplies a feed.
        feed = null;
        
        eventThread.clearQueue();
        
        for(int x=0; x<providers.size(); x++) {
            final ExchangeId ex = (ExchangeId) providers.elementAt(x);
            // Every exchange gets status 2 and tradable false, and the same status 2 goes to the
            // event queue for each one.
            ex.setFeedLevel((short) 2, false);
            eventQueue.dispatchExchangeUpdate(new LicenseSymbolEntry(new SessionState(ex.getExchangeName(), (short) 2)));
        }
    }
    
    private void applyUpdates(SessionState[] batch) {
        for(int i=0; i<batch.length; i++) {
            final String name = batch[i].getName();
            // Trimming writes back into the caller's SessionState objects, not a copy.
            batch[i].setName(name.trim());
            
            {   // log
                final SessionState sessn = batch[i];
                final Level level = Level.INFO;
                final String provider = this.providerName;
                final String market = sessn.getName();
                final short status = sessn.getStatus();
                // Every registered LogSink receives each state before feed levels change.
                synchronized (listeners) {
                    for(Object obj : listeners) {
                        LogSink sink = (LogSink) obj;
                        sink.log(level, provider, market, status);
                    }
                }
            }
            
            for(int x=0; x<providers.size(); x++) {
                final ExchangeId ex = (ExchangeId) providers.elementAt(x);
                // Matching is by exact equality of trimmed name and exchange code, so several
                // providers sharing a code are all updated.
                if(!batch[i].getName().equals(ex.getExchangeCode()))
                    continue;
                
                // Only TradablePrice entries carry availability; any other state sets tradable to
                // false.
                if(batch[i] instanceof TradablePrice) {
                    final boolean tradable = ((TradablePrice)batch[i]).isAvailable();
                    ex.setFeedLevel(batch[i].getStatus(), tradable);
                } else {
                    ex.setFeedLevel(batch[i].getStatus(), false);
                }
            }
        }
    }
    
    public final void onUpdates(SessionState[] batch) {
        // Incremental updates only adjust feed levels and log; unlike initialize they do not
        // dispatch to the event queue or rebuild subscriptions.
        applyUpdates(batch);
    }
    
    public final String getProviderName() {
        return providerName;
    }
    
    /**
     *
     *	Queues a price subscription for the contract.
     *
     */
    
    @Override
    public final void onOrderAdded(Contract contract) {
        // Pack legs get no queued quote action. Every contract still goes through
        // applySubscription, which only acts on registered spread legs.
        if(!contract.isPackLeg()) {
            final ContractSnapshot batch = new ContractSnapshot(new Contract[] {contract}, SubscriptionAction.SUBSCRIBE);
            eventThread.enqueue(batch);
        }
        
        applySubscription(contract, true, false);
    }
    
    /**
     *
     *	Queues a price unsubscription for the contract.
     *
     */
    
    @Override
    public final void onOrderRemoved(Contract contract) {
        // Mirrors onOrderAdded: the queued unsubscribe is skipped for pack legs, while the
        // listener unwiring in applySubscription still runs.
        if(!contract.isPackLeg()) {
            final ContractSnapshot batch = new ContractSnapshot(new Contract[] {contract}, SubscriptionAction.UNSUBSCRIBE);
            eventThread.enqueue(batch);
        }
        
        applySubscription(contract, false, false);
    }
    
    private void applySubscription(final Contract contract, boolean add, boolean depth) {
        // Non-depth calls always pass this gate. Depth calls pass only for pack legs while
        // COMBO_DEPTH_ENABLED is set. After the gate, only registered spread legs, cast to
        // ContractStrategy, are handled.
        if(!depth || (contract.isPackLeg() && UserSettings.getInstance().COMBO_DEPTH_ENABLED)) {
            if(contract.isSpreadLeg()) {
                final ContractStrategy strategy = (ContractStrategy)contract;
                if(strategy.isRegistered()) {
                    // The returned array is treated as the strategy's legs and indexed by i
                    // alongside the leg info used below.
                    final Contract[] level1 = strategy.isAbsoluteLimitSet();
                    for(int i=0; i<level1.length; i++) {
                        // FX execute legs are skipped entirely: no listener wiring and no rate
                        // lookup.
                        if(ContractPrice.isFxExecuteLeg(strategy, i))
                            continue;
                        
                        final Contract level2 = level1[i];
                        // A non-depth add wires the strategy as a depth listener on the leg, and a
                        // depth add wires it as a plain listener; removal undoes the same pairing.
                        if(add) {
                            if(depth) {
                                level2.addListener(strategy);
                            } else
                                level2.addDepthListener(strategy);
                        } else {
                            if(depth) {
                                level2.removeListener(strategy);
                            } else {
                                level2.removeDepthListener(strategy);
                                
                                // also remove the price listener once the strategy has no price listeners
                                if(!strategy.getTreeNode().hasPriceListeners())
                                    level2.removeListener(strategy);
                            }
                        }
                        
                        // FX Combo rate lookup for leg = level2
                        
                        final GLContractInfo info = strategy.getContractInfo();
                        
                        AppUtils.requireNonNull(strategy); 
                        // gets rate for a leg from contract.getContractInfo().getGlContractInfoLegs() -> rate
                        if(info.isFxComboStrategy() && !ContractPrice.isFxExecuteLeg(strategy, i)) {
                            
                            // The leg info array is read with the same index i as the leg array,
                            // outside the try below.
                            final GLContract rate = info.getGlContractInfoLegs()[i].getRate();
                            
                            if(rate != null) {
                                try {
                                    // Loader failures and a null result are logged only; the loop
                                    // goes on to the next leg.
                                    final Contract contract4rate = StaticDataProviderHolder.getInstance().getContractLoader().loadContract(rate);
                                    if(contract4rate == null) {
                                        log.error("error looking up rate contract: "+ rate +" for fx combo: "+ info.getGlContract());
                                    } else {
                                        if(add) {
                                            contract4rate.addDepthListener(strategy);
                                        } else {
                                            final ContractPrice evt = strategy.getTreeNode();
                                            // The rate contract keeps its listener while the
                                            // strategy still has price or market-info listeners.
                                            if(!evt.hasPriceListeners() && !evt.hasMarketInfoListeners())
                                                contract4rate.removeDepthListener(strategy);
                                        }
                                    }
                                } catch(Exception e) {
                                    log.error("Failed to load FX contract: "+ rate +" for fx combo: "+ info.getGlContract());
                                }
                            }
                        }
                    }
                
                    // Pushes a synthetic implied trigger, whose flag carries the depth argument,
                    // to the feed. feed is set only by initialize and cleared by markClosed; while
                    // it is cleared nothing is pushed, and initialize subscribes again.
                    if(add && feed != null) {
                        final GLContract rate2 = contract.getGlContract();
                        ImpliedTrigger syntetic = new ImpliedTrigger(rate2, depth);
                        feed.push(syntetic);
                    }                    
                }
            }
        }
    }
    
    @Override
    public final void onOrderChanged(Contract contract) {
        // Non-pack legs only get a queued depth action and return, so applySubscription here runs
        // only for pack legs, where the depth gate needs COMBO_DEPTH_ENABLED.
        if(!contract.isPackLeg()) {
            final ContractSnapshot batch = new ContractSnapshot(new Contract[] {contract}, SubscriptionAction.SUBSCRIBE_DEPTH);
            eventThread.enqueue(batch);
            return;
        }
        
        applySubscription(contract, true, true);
    }
    
    @Override
    public final void onOrderFilled(Contract contract) {
        // Mirrors onOrderChanged for depth removal, with the same pack-leg-only path into
        // applySubscription.
        if(!contract.isPackLeg()) {
            final ContractSnapshot batch = new ContractSnapshot(new Contract[] {contract}, SubscriptionAction.UNSUBSCRIBE_DEPTH);
            eventThread.enqueue(batch);
            return;
        }
        
        applySubscription(contract, false, true);
    }
    
    public final void start() {
        log.info(providerName + ": starting Event Thread ...");
        eventThread.start();
    }
    
    public final void stop() {
        // Shutdown is requested only while the thread is alive, so calling stop before start or
        // twice does nothing.
        if (eventThread.isAlive()) {
            log.info(providerName + ": stopping Event Thread ...");
            eventThread.shutdown();
        }
    }
    
    public final void addListener(LogSink sink) {
        // Null sinks are ignored; a sink added twice is called twice per state in applyUpdates.
        if(sink != null)
            this.listeners.add(sink);
    }
    
    private static Contract resolveUnderlying(final Contract underlying) {
        // The parent leg replaces the contract only when the contract is selected or a spread leg
        // and its leg name is listed in RFQ_UNDERLYING_REQUEST. Several such legs of one parent
        // therefore share one rfqSubscribers entry. The parent can be null, which callers check.
        boolean underlyingEnabled = (underlying.isSelected() || underlying.isSpreadLeg());

        if(underlyingEnabled && UserSettings.getInstance().RFQ_UNDERLYING_REQUEST.contains(underlying.getLegName()))
            return underlying.getParentLeg();
        else
            return underlying;
    }
    
    /**
     *
     *	Queues an RFQ subscription for the contract.
     *
     */
    
    @Override
    public final void onOrderCancelled(Contract contract) {
        // Pack legs get no RFQ action at all, neither queued nor direct.
        if(!contract.isPackLeg()) {
            final ContractSnapshot pack = new ContractSnapshot(new Contract[] {contract}, SubscriptionAction.SUBSCRIBE_RFQ);
            eventThread.enqueue(pack);
        }
    }

    public final void subscribeRfqImpl(Contract contract) {
        final GLContract apiContract = contract.getGlContract();
        
        if(verbose) {
            StringBuilder sb = new StringBuilder(128);
            sb.append(providerName).append(" subscribeRFQImpl: '");
            sb.append(apiContract).append("'");
            log.debug(sb.toString());
        }
        
        // A contract already in subscribedContracts is ignored, so repeated calls are no-ops until
        // it is unsubscribed or an error removes it.
        if(!subscribedContracts.containsKey(apiContract)) {
            try {
                subscribedContracts.put(apiContract, contract);
                // The contract is registered before pushPremature runs, so rows parked by
                // pushUpdate can be delivered through pushUpdate from here on.
                PrematureRfqCache.getInstance().pushPremature(contract.getGlContract(), this);
                
                final Contract underlying = resolveUnderlying(contract);
                if(underlying != null) {
                    // Example: legs A and B resolve to parent P. A makes the feed request and maps
                    // P to {A}; B adds itself without a feed call, giving {A,B}.
                    Set reqCubi = (Set) rfqSubscribers.get(underlying.getGlContract());
                    // Unless Values.isNotEmpty accepts the existing set, a fresh set replaces it
                    // and the feed request is made or cached.
                    if(!Values.isNotEmpty(reqCubi)) {
                        reqCubi = new HashSet();
                        
                        if(deferRfq) {
                            cacheRequest(SubscriptionAction.SUBSCRIBE_RFQ, underlying);
                        } else {
                            feed.subscribeRfq(providerId, underlying);
                        }
                        
                        // The set is stored only after the feed call returns, so when the feed
                        // throws nothing is stored and a retry makes the request again.
                        rfqSubscribers.put(underlying.getGlContract(), reqCubi);
                    }
                    reqCubi.add(contract);
                } else {
                    log.error("Failed to load RFQ contract for: "+ contract);
                }
            } catch (Exception e) {
                // The error path removes the contract from subscribedContracts, so a later call
                // can retry.
                logRfqSubscribeError(contract, e);
            }
        }
    }
    
    private void logRfqSubscribeError(Contract contract, Exception e) {
        // Removing the entry undoes the registration so the contract can be subscribed again.
        subscribedContracts.remove(contract.getGlContract());
        final StringBuilder sb = new StringBuilder();
        sb.append("subscribeRFQ failed for ").append(providerId).append(" / ").append(contract.getGlContract().getDisplayGlid()).append(" ").append(contract.getGlContract().getMnemo());
        log.error(sb.toString(), e);
    }
    
    @Override
    public final void onOrderRejected(Contract contract) {
        // As with onOrderCancelled, pack legs get nothing.
        if(!contract.isPackLeg()) {
            final ContractSnapshot pack = new ContractSnapshot(new Contract[] {contract}, SubscriptionAction.UNSUBSCRIBE_RFQ);
            eventThread.enqueue(pack);
        }
    }
    
    public final void unsubscribeRfqImpl(Contract contract) {
        final GLContract apiContract = contract.getGlContract();
        
        if(verbose) {
            StringBuilder sb = new StringBuilder(128);
            sb.append(providerName).append(" unsubscribeRFQImpl: '");
            sb.append(apiContract).append("'");
            log.debug(sb.toString());
        }
        
        if(subscribedContracts.containsKey(apiContract)) {
            // Removal happens before the feed work, so a second call for the same contract is a
            // no-op even if this one fails.
            subscribedContracts.remove(apiContract);
            
            try {
                final Contract underlying = resolveUnderlying(contract);
                if(underlying != null) {
                    final Set reqCubi = (Set) rfqSubscribers.get(underlying.getGlContract());
                    // An absent or empty set means the bookkeeping and subscribedContracts
                    // disagree; this is logged and the feed is left untouched.
                    if(!Values.isNotEmpty(reqCubi)) {
                        log.error("Cannot unsubscribe RFQ. ["+ underlying.getGlContract() + "] is not subcribed to RFQ.");
                        return;
                    }
                    
                    reqCubi.remove(contract);
                    
                    // Only removing the last contract reaches the feed. The emptied set stays
                    // mapped, and the Values.isNotEmpty check in subscribeRfqImpl decides whether
                    // a later request subscribes again.
                    if(reqCubi.isEmpty()) {
                        // if here, last request is removed, therefore we need to remove from feed
                        if(deferRfq) {
                            cacheRequest(SubscriptionAction.UNSUBSCRIBE_RFQ, underlying);
                        } else {
                            feed.unsubscribeRfq(providerId, underlying);
                        }
                    }
                } else {
                    log.error("Failed to load RFQ contract for: "+ contract);
                }
            } catch (Exception e) {
                logRfqUnsubscribeError(contract, e);
            }
        }
    }
    
    private void logRfqUnsubscribeError(Contract contract, Exception e) {
        subscribedContracts.remove(contract.getGlContract());
        final StringBuilder sb = new StringBuilder();
        sb.append("unsubscribeRFQ failed for ").append(providerId).append(" / ").append(contract.getGlContract().getDisplayGlid()).append(" ").append(contract.getGlContract().getMnemo());
        log.error(sb.toString(), e);
    }
    
    final void cacheRequest(SubscriptionAction action, Contract contract) {
        synchronized (pendingSubscriptions) {
            // If the opposite action is pending for this contract, everything pending is flushed
            // first, so the feed sees the two requests in the order they were made. Example: with
            // SUBSCRIBE_RFQ {P} pending, an UNSUBSCRIBE_RFQ for P first sends subscribeRfqBatch
            // [P], then caches the unsubscribe. As a result, no contract is ever pending under an
            // action and its opposite at once.
            if (hasOpposite(action, contract)) {
                // perform cached subscriptions
                if (verbose)
                    log.debug("About to process cache");
                processCache();
            }
            // Pending actions are held in sets, so repeating the same action for a contract before
            // a flush is recorded once.
            Set cube = (Set) pendingSubscriptions.get(action);
            if (cube == null)
                cube = new HashSet();
            cube.add(contract);
            pendingSubscriptions.put(action, cube);
            log.debug(providerName+" Cached subscription for "+ contract +" / "+ action);
        }
    }
    
    private boolean hasOpposite(SubscriptionAction action, Contract contract) {
        boolean flag = false;
        // The monitor is reentrant, so calling this from cacheRequest while already holding the
        // lock is fine.
        synchronized (pendingSubscriptions) {
            switch (action) {
                // Each action is checked only against its paired opposite, using the set's
                // equals-based contains.
                case SUBSCRIBE :
                    final Set unsubSet = (Set) pendingSubscriptions.get(SubscriptionAction.UNSUBSCRIBE);
                    flag = unsubSet != null && unsubSet.contains(contract);
                    break;
                case UNSUBSCRIBE :
                    final Set subSet = (Set) pendingSubscriptions.get(SubscriptionAction.SUBSCRIBE);
                    flag = subSet != null && subSet.contains(contract);
                    break;
                case SUBSCRIBE_DEPTH :
                    final Set unsubDepth = (Set) pendingSubscriptions.get(SubscriptionAction.UNSUBSCRIBE_DEPTH);
                    flag = unsubDepth != null && unsubDepth.contains(contract);
                    break;
                case UNSUBSCRIBE_DEPTH :
                    final Set subDepth = (Set) pendingSubscriptions.get(SubscriptionAction.SUBSCRIBE_DEPTH);
                    flag = subDepth != null && subDepth.contains(contract);
                    break;
                case SUBSCRIBE_RFQ :
                    final Set rfq = (Set) pendingSubscriptions.get(SubscriptionAction.UNSUBSCRIBE_RFQ);
                    flag = rfq != null && rfq.contains(contract);
                    break;
                case UNSUBSCRIBE_RFQ :
                    final Set urfq = (Set) pendingSubscriptions.get(SubscriptionAction.SUBSCRIBE_RFQ);
                    flag = urfq != null && urfq.contains(contract);
                    break;
            }
        }
        return flag;
    }
    
    @Override
    public final synchronized void setBusy(boolean flag) {
        // Without a PriceRequester feed, null included, busy state is neither tracked nor queued.
        if(!(feed instanceof PriceRequester))
            return;
        
        if(!flag) {
            // A task is enqueued only on a real change: true, true, false yields two tasks, true
            // then false.
            if(cacheActive) {
                cacheActive = false;
                eventThread.enqueue(new CacheToggleTask(this, flag));
            }
        } else {
            if (!cacheActive) {
                log.info(providerName + " Creating Cache");
                cacheActive = true;
                eventThread.enqueue(new CacheToggleTask(this, flag));
            }
        }
    }
    
    final void processCache() {
        synchronized (pendingSubscriptions) {
            log.info(providerName + " Processing Cache");
            // HashMap gives no fixed order over action types; the opposite check in cacheRequest
            // keeps that order from mattering for any single contract.
            final Set types = pendingSubscriptions.keySet();
            final Iterator iter = types.iterator();
            while(iter.hasNext()) {
                final SubscriptionAction type = (SubscriptionAction) iter.next();
                final Set cube = (Set) pendingSubscriptions.get(type);
                if(!Values.isNotEmpty(cube))
                    continue;
                // Paginator is given the set size and 1000; each page list it yields becomes one
                // batch call to the feed.
                final Paginator paginator = new Paginator(cube.size(), 1000);
                final List list = new ArrayList(cube);
                while (paginator.nextPage()) {
                    final List paginated = paginator.pageList(list);
                    if(!Values.isNotEmpty(paginated)) continue;
                    sendBatch(type, paginated);
                }
            }
            // Cleared after every type is sent, even when batches failed, since sendBatch handles
            // its own errors.
            pendingSubscriptions.clear();
            log.info(providerName + " Processed Cache");
        }
    }
    
    private void sendBatch(SubscriptionAction type, List list) {
        if(list == null)
            return;
        
        // Each action type maps to one batch call. If that call throws, every contract in the page
        // goes through the matching per-contract error handler: subscribes unregister or drop
        // their entry, unsubscribes mostly just log.
        switch (type) {
            case SUBSCRIBE :
                try {
                    feed.subscribeBatch(providerId, (Contract[])list.toArray(new Contract[list.size()]));
                } catch (Exception e) {
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        final Contract contract = (Contract) iter.next();
                        onSubscribeError(contract, e);
                    }
                }
                break;
            case UNSUBSCRIBE :
                try {
                    feed.unsubscribeBatch(providerId, (Contract[])list.toArray(new Contract[list.size()]));
                } catch (Exception e) {
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        final Contract contract = (Contract) iter.next();
                        onUnsubscribeError(contract.getGlContract(), e);
                    }
                }
                break;
            case SUBSCRIBE_DEPTH :
                try {
                    feed.subscribeDepthBatch(providerId, (Contract[])list.toArray(new Contract[list.size()]));
                } catch (Exception e) {
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        final Contract contract = (Contract) iter.next();
                        onSubscribeDepthError(contract, e);
                    }
                }
                break;
            case UNSUBSCRIBE_DEPTH :
                try {
                    feed.unsubscribeDepthBatch(providerId, (Contract[])list.toArray(new Contract[list.size()]));
                } catch (Exception e) {
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        final Contract contract = (Contract) iter.next();
                        onClearDepthError(contract.getGlContract(), e);
                    }
                }
                break;
            case SUBSCRIBE_RFQ :
                try {
                    feed.subscribeRfqBatch(providerId, (Contract[])list.toArray(new Contract[list.size()]));
                } catch (Exception e) {
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        final Contract contract = (Contract) iter.next();
                        logRfqSubscribeError(contract, e);
                    }
                }
                break;
            case UNSUBSCRIBE_RFQ :
                try {
                    feed.unsubscribeRfqBatch(providerId, (Contract[])list.toArray(new Contract[list.size()]));
                } catch (Exception e) {
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        final Contract contract = (Contract) iter.next();
                        logRfqUnsubscribeError(contract, e);
                    }
                }
                break;
        }
    }
    
    final void onSubscribeError(Contract contract, Exception e) {
        // Unregistering stops quote-registry lookups for this contract; pushMarket can still reach
        // it through static data.
        quoteSubscriptions.unregister(contract);
        // A PriceException contributes its detail field; other exceptions use their localized
        // message.
        final String msg = e instanceof PriceException ? ((PriceException)e).detail : e.getLocalizedMessage();
        log.error(providerName + " Error subscribing for '"+ contract.getGlContract() +"': "+ msg, e);
    }
    
    final void onUnsubscribeError(GLContract contract, Exception e) {
        // Only logs; no registry or map changes on a failed unsubscribe.
        final String msg = e instanceof PriceException ? ((PriceException)e).detail : e.getLocalizedMessage();
        log.error(providerName + " Error unsubscribing '"+ contract +"': "+ msg, e);
    }
    
    /**
     * Only logs the failed depth unsubscribe; the depth registry is untouched.
     */
    final void onClearDepthError(GLContract contract, Exception e) {
        final String msg = e instanceof PriceException ? ((PriceException)e).detail : e.getLocalizedMessage();
        log.error(providerName + " Error clearDepth '"+ contract +"': "+ msg, e);
    }
    
    final void onSubscribeDepthError(Contract contract, Exception e) {
        // Unregistering makes pushFixedDepth drop further depth for this contract.
        depthSubscriptions.unregister(contract);
        final String msg = e instanceof PriceException ? ((PriceException)e).detail : e.getLocalizedMessage();
        log.error(providerName + " Error subscribing '"+ contract.getGlContract() +"': "+ msg, e);
    }
    
}
