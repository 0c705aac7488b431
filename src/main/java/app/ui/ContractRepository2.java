/*
 * Singleton repository that turns contract identifiers into Contract objects and answers contract
 * queries for instruments. loadContract reads infos through a GLContractCache, applies the trader
 * limit filter, builds the Contract, registers it with its exchange id and keeps it in
 * contractCache. Queries by type, trade type or strategy group all go through queryContracts. That
 * method caches unfiltered infos per subscription key in subscriptionCache and subscribes the
 * BroadcastContractHandler, so broadcast updates are added to those entries. resetRefreshTime
 * marks cached subscriptions as stale, and the tick size and tick value maps are fetched from the
 * static data server on first use.
 */
package app.ui;

import static app.ui.LogSanitizer.sanitizeObject;
import static app.ui.LogSanitizer.sanitizeString;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;
import com.obvevex.ostp.server.cache.glcontract.TickValueStatic;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContractRepository2 implements ContractLookup2 {

    static final Logger logger = LoggerFactory.getLogger(ContractRepository2.class);
    /**
     * Read once when the class loads, so changing the log level later does not enable the debug
     * messages in this class.
     */
    private static final boolean debugEnabled = logger.isDebugEnabled();
    /**
     * Written only by getInstance and release, both synchronized on the class.
     */
    private static ContractRepository2 instance;
    /**
     * Shared zero-length results returned by queryContracts and getContracts when nothing matches,
     * so those callers always get a non-null array.
     */
    private static final GLContract[] EMPTY_CONTRACTS = new GLContract[0];
    private static final Contract[] EMPTY_CONTRACT_ARRAY = new Contract[0];

    /**
     * Supplies contract identifiers to queryContracts and the tick maps; contract infos come
     * through glContractCache instead.
     */
    private final StaticDataServerIF staticDataServer;
    private final StaticDataService nameResolver;
    // @GuardedBy(this) - protects additions of Contracts but reads can be unsynchronized
    private final Map contractCache = new ConcurrentHashMap();
    // cached contract infos per subscription key
    final Map subscriptionCache = new ConcurrentHashMap();
    /**
     * Null until the first getStoredTickValue call fetches it; kept for the life of the instance
     * afterwards.
     */
    private Map tickValueMap = null;
    /**
     * Null until the first getStoredTickSize call fetches it; kept for the life of the instance
     * afterwards.
     */
    private Map tickSizeMap = null;
    /**
     * Subscription entries loaded before this time are treated as stale by queryContracts; it is
     * set at construction and by resetRefreshTime.
     */
    private Date lastRefreshTime;
    private final GLContractCache glContractCache;
    /**
     * A single listener instance, so subscribe and unsubscribe in updateSubscription pass the same
     * object.
     */
    private final ContractUpdateListener broadcastListener;
    /**
     * loadContract consults this filter for every contract not yet in contractCache, so it must be
     * non-null by then.
     */
    private final LimitFilter traderLimitFilter;

    private ContractRepository2(
                             final String workspaceId,
                             final StaticDataServerIF staticDataServer,
                             final LimitFilter traderLimitFilter,
                             final UserSettings userSettings,
                             final StaticDataService contractNameResolver)
            throws CacheException {
        // workspaceId is only validated here and is not stored.
        AppUtils.requireVisibleText(workspaceId);
        AppUtils.requireNonNull(staticDataServer);
        AppUtils.requireNonNull(userSettings);
        AppUtils.requireNonNull(contractNameResolver);
        this.staticDataServer = staticDataServer;
        this.nameResolver = contractNameResolver;
        this.lastRefreshTime = new Date();
        this.traderLimitFilter = traderLimitFilter;
        // The info loader uses the contract batch size from the user settings, and initCache runs
        // before the instance can be returned by getInstance.
        ContractInfoLoader contractInfoLoader = new ContractInfoLoader(staticDataServer, true, userSettings.CONTRACT_BATCH_SIZE);
        this.glContractCache = new GLContractCache(contractInfoLoader);
        this.glContractCache.initCache();
        // The handler keeps this reference and reads subscriptionCache from it when broadcasts
        // arrive.
        this.broadcastListener = new BroadcastContractHandler(this);
    }

    public GLContractCache getGlContractCache() {
        return glContractCache;
    }

    /**
     * Builds the shared instance on the first call and returns it afterwards; arguments passed to
     * later calls are ignored. If construction throws, the error is logged and null is returned,
     * and the next call tries to build it again.
     */
    public static synchronized ContractRepository2 getInstance(
            final String workspaceId,
            final StaticDataServerIF staticDataServer,
            final LimitFilter traderLimitFilter,
            final UserSettings userSettings,
            final StaticDataService contractNameResolver) {
        if (null == instance) {
            try {
                instance = new ContractRepository2(workspaceId, staticDataServer, traderLimitFilter, userSettings, contractNameResolver);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return instance;
    }

    /** Drops the shared instance with the static data it was built on; the next getInstance builds a new one. */
    static synchronized void release() {
        instance = null;
    }

    /**
     * An underlying contract is returned as it is. Otherwise the first leg's description up to the
     * first ';' is tried as a name, then the leg's name label, and finally the instrument's cash
     * contracts when exactly one exists. If every step fails, an error is logged and null
     * returned.
     */
    public GLContract getUnderlyingContract(GLContract contract) throws RemoteException {
        if (contract == null) return null;
        if (MarketLicsymUtils.isUnderlying(contract)) return contract;

        Contract c = loadContract(contract);
        if (c == null) return null;
        // for multi-leg contracts the first leg describes the underlying
        Contract leg = c;
        if (c instanceof ContractStrategy) {
            leg = ((ContractStrategy) c).isAbsoluteLimitSet()[0];
        }
        String legDescription = leg.getLegDescription();
        GLContract retVal = null;
        String nameToUse = null;
        // Example: a leg description of "ABC;XYZ" gives the name "ABC"; a description without ';'
        // skips this step.
        if (Values.isNotBlank(legDescription) && legDescription.indexOf(';') != -1) {
            nameToUse = legDescription.substring(0, legDescription.indexOf(';'));
            retVal = findContract(leg.getExchange(), nameToUse);
        }
        String nameLabel = leg.getNameLabel();
        // The name label is tried only when it differs from the name already tried, which avoids
        // repeating an identical lookup.
        if ((null == retVal) && (!Values.equalsNullSafe(nameToUse, nameLabel))) {
            retVal = findContract(leg.getExchange(), nameLabel);
        }
        if (null == retVal) {
            final GLContract[] contracts = getCashContracts(c.getInstrument());
            // Zero or several cash contracts give no single answer, so only a lone one is
            // accepted.
            retVal = Values.arrayLength(contracts) == 1 ? contracts[0] : null;
        }

        if (retVal == null) logger.error("failed to get underlying contract for: " + contract);
        return retVal;
    }

    /**
     * Goes through the static data provider's contract loader rather than this instance, asking
     * for type 'S' with a filter that accepts every contract.
     */
    public static GLContract[] getCashContracts(final SLCInstrumentInfo instrument) throws RemoteException {
        return StaticDataProviderHolder.getInstance().getContractLoader().getContractsByType(instrument, 'S', new AcceptAllFilter());
    }

    /**
     * Returns whatever ContractRegistry holds for the name under the exchange's licsym; a null
     * result lets getUnderlyingContract fall through to its next step.
     */
    public GLContract findContract(final ObvevexExchange exchange, final String nameLabel) {
        final ExchangeLicsym obvevexExchangeCore = exchange.getExchangeLicsym();
        final String legCodeString = nameLabel;
        final ExchangeLicsym legExchange = obvevexExchangeCore;

        final GLContract retVal = ContractRegistry.lookupContract(legExchange, legCodeString);

        return retVal;
    }

    @SneakyThrows
    public Contract[] getContracts(GLContract[] contracts) {
        try {
            // Fetches the infos for all contracts in one cache call, then turns each into a
            // Contract through loadContract. That path applies trader limits and memoization, and
            // contracts that fail are dropped, so the result can be shorter than the input.
            final List infos = glContractCache.getAll(Arrays.asList(contracts));
            final List retVal = new ArrayList();
            if (Values.isNotEmpty(infos)) {
                for (Iterator iter = infos.iterator(); iter.hasNext();) {
                    final GLContractInfo info = (GLContractInfo) iter.next();
                    final Contract contract = loadContract(info.getGlContract());
                    if (contract != null) {
                        retVal.add(contract);
                    }
                }
            }
            if (retVal.isEmpty()) return EMPTY_CONTRACT_ARRAY;
            return (Contract[]) retVal.toArray(new Contract[retVal.size()]);
        } catch (WorkspaceException e) {
            logger.error(e.getMessage(), e);
            throw new RemoteException(e.getMessage());
        }
    }

    @Override
    public Contract getContract(GLContractInfoLeg leg) throws RemoteException {
        return loadContract(leg.getGlContract());
    }

    /**
     * Returns the stored Contract when present. Otherwise it fetches the info, returns null if the
     * trader limit filter refuses it, and for an FX combo loads every non-execute leg's rate
     * contract first, giving up if any fails. Creation runs under the instance lock with a second
     * cache check, so threads racing on one contract create it only once.
     */
    public Contract loadContract(final GLContract glContract) throws RemoteException {
        if (glContract == null) return null;
        // Unlocked fast path: the map is concurrent and entries are added only under the lock
        // after creation, so a hit is a finished Contract.
        if (this.contractCache.containsKey(glContract))
            return (Contract) this.contractCache.get(glContract);
        try {
            // Read through the cache, which starts empty and asks the server for what it lacks.
            final GLContractInfo[] infos = glContractCache.getContractInfos(new GLContract[] { glContract });
            // A missing info is logged and yields null rather than an exception.
            final GLContractInfo info = infos.length == 0 ? null : infos[0];
            if (info == null) {
                logger.error("could not find contract: " + sanitizeObject(glContract));
                return null;
            }
            if (!this.traderLimitFilter.hasLimit(info)) {
                logger.info("contract filtered by trader limits: " + sanitizeObject(glContract));
                return null;
            }
            if (info.isFxComboStrategy()) {
                final GLContractInfoLeg[] legs = info.getGlContractInfoLegs();
                for (int i = 0, l = legs.length; i < l; i++) {
                    GLContractInfoLeg infoLeg = legs[i];
                    if (!infoLeg.isFxExecuteLeg()) {
                        GLContract rate = infoLeg.getRate();
                        // Recursive: each rate contract passes the same checks and is cached too,
                        // so a rate contract refused by trader limits makes the whole combo fail
                        // to load.
                        if (rate != null && loadContract(rate) == null) {
                            logger.error("error looking up rate contract: " + rate + " for fx combo: " + sanitizeObject(info.getGlContract())
                                        + " , fx combo will not be loaded.");
                            return null;
                        }
                    }
                }

            }
            final Contract contract;
            synchronized (this) {
                // Checked again under the lock because another thread may have stored the contract
                // after the fast-path check.
                if (this.contractCache.containsKey(glContract))
                    return (Contract) this.contractCache.get(glContract);

                // create the Contract
                contract = ContractFactory.create(info, this);

                if (contract == null) {
                    logger.warn("could not create contract: " + sanitizeObject(glContract));
                    return null;
                } else if (debugEnabled) {
                    logger.debug("new contract created: " + sanitizeObject(glContract));
                }

                // The contract is registered with its exchange id before it goes into
                // contractCache, so other threads only find it once registration is done.
                final ExchangeId ex = nameResolver.findContract(contract.getLegSymbol(), contract.getGlContract());
                if (ex == null) {
                    logger.warn("no exchangeid for contract: " + sanitizeString(contract.getLegSymbol()) + " / " + sanitizeObject(info));
                    // allow contract creation without an exchange id
                } else {
                    ex.addContract(contract);
                }

                // Only created contracts are cached; a null from any earlier step is retried on
                // the next call for the same contract.
                this.contractCache.put(glContract, contract);
            }
            return contract;
        } catch (WorkspaceException e) {
            logger.error(e.getMessage(), e);
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Unlike loadContract, this returns the raw info with no trader limit check and no Contract
     * creation; null when the cache has none.
     */
    public GLContractInfo getContractInfo(GLContract contract) throws RemoteException {
        AppUtils.requireNonNull(contract);
        try {
            final GLContractInfo[] infos = this.glContractCache.getContractInfos(new GLContract[] { contract });
            return infos.length == 0 ? null : infos[0];
        } catch (WorkspaceException e) {
            logger.error(e.getMessage(), e);
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Converts WorkspaceException into RemoteException and returns the cache's array as it is.
     */
    public GLContractInfo[] getContractInfos(GLContract[] contracts) throws RemoteException {
        try {
            final GLContractInfo[] infos = this.glContractCache.getContractInfos(contracts);
            return infos;
        } catch (WorkspaceException e) {
            logger.error(e.getMessage(), e);
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Retrieve all contracts of type fpc for a given instrument.
     * @param instrument instrument to load
     * @param fpc contract type code: F, O, C, P, S or X
     * @param filter filter applied to the loaded contracts
     * @return full list of GLContracts that meet the criteria
     */
    public GLContract[] getContractsByType(SLCInstrumentInfo instrument, char fpc,
            ContractFilter2 filter) throws RemoteException {
        return getContractsByType(instrument, fpc, filter, false);
    }

    /**
     * Retrieve all contracts of type fpc for a given instrument.
     * @param instrument instrument to load
     * @param fpc contract type code: F, O, C, P, S or X
     * @param filter filter applied to the loaded contracts
     * @param reload drop the cached result first
     * @return full list of GLContracts that meet the criteria
     */
    public GLContract[] getContractsByType(SLCInstrumentInfo instrument, char fpc,
            ContractFilter2 filter, boolean reload) throws RemoteException {
        // Each type code maps to a pair of market licsyms for queryContracts. 'O', 'C' and 'P' all
        // query both option markets, and 'X' passes CURRENCY twice.
        MarketLicsym licsym1 = null, licsym2 = null;
        if (fpc == 'F') {
            licsym1 = MarketLicsym.FUTURE;
            licsym2 = MarketLicsym.FUTURE_INDEX;
        } else if ((fpc == 'O') || (fpc == 'C') || (fpc == 'P')) {
            licsym1 = MarketLicsym.OPTION;
            licsym2 = MarketLicsym.OPTION_FUTURE;
        } else if (fpc == 'S') {
            licsym1 = MarketLicsym.CASH;
            licsym2 = MarketLicsym.INDEX;
        } else if (fpc == 'X') {
            licsym1 = MarketLicsym.CURRENCY;
            licsym2 = MarketLicsym.CURRENCY;
        } else {
            throw new IllegalArgumentException("unknown fpc: " + fpc);
        }
        GLContract[] rawContracts = queryContracts(instrument, TradeType.TT_NONE, null, licsym1, licsym2, filter, reload);
        GLContract[] contracts;
        // Calls and puts are queried as options, then narrowed by put/call code; for example, fpc
        // 'C' keeps only infos whose getPutCall() is 'C'.
        if ((fpc == 'C') || (fpc == 'P')) {
            GLContractInfo[] infos = getContractInfos(rawContracts);
            List retval = new ArrayList();
            for (GLContractInfo info : infos) {
                if (info.getPutCall() == fpc) {
                    retval.add(info.getGlContract());
                }
            }
            contracts = (GLContract[]) retval.toArray(new GLContract[retval.size()]);
        } else {
            contracts = rawContracts;
        }
        return contracts;
    }

    /**
     * Retrieve all contracts valid for a TradeType
     * @param instrument instrument to load
     * @param tt strategy code to lookup
     * @return full list of GLContracts that meet the criteria
     */
    public GLContract[] getContractsByTradeType(SLCInstrumentInfo instrument, TradeType tt,
            ContractFilter2 filter) throws RemoteException {
        // Uses no strategy group and reload false.
        return getStrategyContracts(instrument, tt, null, filter, false);
    }

    /**
     * Retrieve all contracts valid for a strategy group
     * @param instrument instrument to load
     * @param group strategy group to look up
     * @param reload drop the cached result first
     * @return full list of GLContracts that meet the criteria
     */
    public GLContract[] getContractsByGroup(final SLCInstrumentInfo instrument, final StrategyGroup group,
            final ContractFilter2 filter, final boolean reload) throws RemoteException {
        return getStrategyContracts(instrument, null, group, filter, reload);
    }

    /**
     * Retrieve all contracts valid for a TradeType
     * @param instrument instrument to load
     * @param tt strategy code to lookup
     * @param reload drop the cached result first
     * @return full list of GLContracts that meet the criteria
     */
    public GLContract[] getContractsByTradeType(SLCInstrumentInfo instrument, TradeType tt,
            ContractFilter2 filter, boolean reload) throws RemoteException {
        AppUtils.requireTrueWithMessage(tt != TradeType.TT_NONE, "only for strats");
        return getStrategyContracts(instrument, tt, null, filter, reload);
    }

    /**
     * Retrieve all contracts valid for a TradeType
     * @param instrument instrument to load
     * @param tt strategy code to lookup
     * @param group strategy group to look up
     * @param reload drop the cached result first
     * @return full list of GLContracts that meet the criteria
     */
    private GLContract[] getStrategyContracts(final SLCInstrumentInfo instrument, final TradeType tt,
            final StrategyGroup group, final ContractFilter2 filter, final boolean reload) throws RemoteException {
        // TT_NONE is refused here, while a null trade type passes, as it does when called from
        // getContractsByGroup.
        AppUtils.requireTrueWithMessage(tt != TradeType.TT_NONE, "only for strats");
        final MarketLicsym licsym = MarketLicsym.STRATEGY;

        // Strategies pass STRATEGY as both licsyms, which the pairing checks in queryContracts
        // require.
        return queryContracts(instrument, tt, group, licsym, licsym, filter, reload);
    }

    /**
     * Derives a maturity for the key from the filter, validates the licsym pair and builds a
     * subscription key. It then reloads a stale or forced entry, fetches a missing one from the
     * static data server, and applies the filter to the cached infos. The cache holds unfiltered
     * infos, so filters that yield the same maturity value share one entry.
     */
    private GLContract[] queryContracts(
            SLCInstrumentInfo instrument,
            TradeType tt,
            StrategyGroup group,
            MarketLicsym licsym1,
            MarketLicsym licsym2,
            ContractFilter2 filter,
            boolean reload
    ) throws RemoteException {
        AppUtils.requireNonNull(instrument);
        // Exactly one of trade type and strategy group must be given; the XOR rejects both and
        // neither.
        AppUtils.requireTrue((null != tt) ^ (null != group));
        AppUtils.requireNonNull(licsym1);
        AppUtils.requireNonNull(licsym2);
        AppUtils.requireNonNull(filter);
        String fullMaturity = null;
        // The key's maturity is a single maturity from a FullMaturityFilter on a derivative pair
        // or from a MaturitySetFilter, otherwise the filter's description. For example, a
        // FullMaturityFilter with two maturities on a derivative pair leaves it null, so the key
        // then covers all maturities fetched with null.
        if (MarketLicsymUtils.isDerivative(licsym1) && MarketLicsymUtils.isDerivative(licsym2) && filter instanceof FullMaturityFilter) {
            String[] maturities = ((FullMaturityFilter) filter).getMaturities();
            if (Values.isNotEmpty(maturities) && (maturities.length == 1)) {
                fullMaturity = maturities[0];
            }
        } else if (filter instanceof MaturitySetFilter) {
            String[] maturities = ((MaturitySetFilter) filter).getMaturities();
            if (Values.isNotEmpty(maturities) && (maturities.length == 1)) {
                fullMaturity = maturities[0];
            }
        } else {
            fullMaturity = filter.describe();
        }

        SLCInstrumentInfo instrument2 = instrument;
        AppUtils.requireNonNull(instrument2);
        AppUtils.requireNonNull(licsym1);
        AppUtils.requireNonNull(licsym2);
        // Strategy queries need a trade type other than TT_NONE and STRATEGY on both sides.
        // licsym1 must not exceed licsym2 in value, and both must agree on derivative, option and
        // cash-or-index.
        if (tt == TradeType.TT_NONE && licsym1 == MarketLicsym.STRATEGY) {
            throw new IllegalArgumentException("invalid trade type for strategy: " + tt);
        }
        if (licsym1 == MarketLicsym.STRATEGY && licsym1 != licsym2) {
            throw new IllegalArgumentException("invalid trade type for strategy");
        }
        if (licsym1.getValue() > licsym2.getValue()) {
            throw new IllegalArgumentException("market licsyms not ordered");
        }
        if (MarketLicsymUtils.isDerivative(licsym1) != MarketLicsymUtils.isDerivative(licsym2)) {
            throw new IllegalArgumentException("invalid market combination: " + licsym1 + "/" + licsym2);
        }
        if (MarketLicsymUtils.isOption(licsym1) != MarketLicsymUtils.isOption(licsym2)) {
            throw new IllegalArgumentException("invalid market combination: " + licsym1 + "/" + licsym2);
        }
        if (MarketLicsymUtils.isCashOrIndex(licsym1) != MarketLicsymUtils.isCashOrIndex(licsym2)) {
            throw new IllegalArgumentException("invalid market combination: " + licsym1 + "/" + licsym2);
        }
        final DictionarySubscriptionInfo key = new DictionarySubscriptionInfoBuilder().withInstrument(instrument2).
                withMarketLicsym1(licsym1).withMarketLicsym2(licsym2).withStrategyGroup(group).
                withTradeType(tt).withMaturity(fullMaturity).build();
        // When reload is set, or the entry was loaded before lastRefreshTime, the entry and its
        // broadcast subscription are dropped so that the code below fetches it again.
        if (reload ||
            (subscriptionCache.get(key) != null && ((CachedContracts) subscriptionCache.get(key)).
                getLoadedAt().before(this.lastRefreshTime))) {
            subscriptionCache.remove(key);
            updateSubscription(key, false);
        }
        CachedContracts cached = (CachedContracts) subscriptionCache.get(key);
        // A snapshot array, so broadcast additions during this call do not affect the iteration
        // below.
        GLContractInfo[] infos = (cached == null) ? null : cached.getInfos();
        if (infos == null) {
            // On a miss, identifiers come from the server and their infos from the info cache.
            // They are stored under the key, and a broadcast subscription is added so later
            // updates land in that entry.
            GLContract[] rawContracts = this.staticDataServer.getGLContracts(instrument.getObvevexExchange(), instrument.getInstrumentCode(),
                                                                         tt, group, licsym1, licsym2, fullMaturity);
            infos = getContractInfos(rawContracts);
            subscriptionCache.put(key, new CachedContracts(infos));
            updateSubscription(key, true);
        }
        final List retval = new ArrayList();
        if (Values.isNotEmpty(infos)) {
            for (GLContractInfo info : infos) {
                boolean include = filter.matches(info);
                if (include) {
                    retval.add(info.getGlContract());
                }
            }
        }
        if (retval.isEmpty()) return EMPTY_CONTRACTS;
        return (GLContract[]) retval.toArray(new GLContract[retval.size()]);
    }

    /**
     * Moves the staleness cutoff to now, so every subscription cached earlier reloads on its next
     * query; contractCache is not cleared.
     */
    public void resetRefreshTime() {
        lastRefreshTime = new Date();
    }

    /**
     * Acts only when the broadcaster is enabled and the exchange is not UDI. Failures are logged
     * and not rethrown, so a cache entry can exist without a live subscription.
     */
    private void updateSubscription(final DictionarySubscriptionInfo subInfo, final boolean add) {
        final UserSettings settings = UserSettings.getInstance();
        if (settings.isBroadcasterEnabled() && subInfo.getObvevexExchange() != ObvevexExchange.UDI) {
            final SubscriptionManager subMgr = ContextHolder.getContext().getGridState();
            try {
                if (add) {
                    subMgr.subscribe(subInfo, broadcastListener);
                } else {
                    subMgr.unsubscribe(subInfo, broadcastListener);
                }
            } catch (Exception e) {
                logger.error("Failed to " + (add ? " subscribe" : " unsubscribe") + " broadcaster subscription info : " + sanitizeObject(subInfo), e);
            }
        }
    }

    /**
     * Builds a Contract from tag data rather than server data and marks it expired. It is neither
     * stored in contractCache nor registered with an exchange id, so each call returns a new
     * instance.
     */
    public Contract createTaggedContract(final GLContract glContract, final ContractIdTag tag) throws RemoteException {
        AppUtils.requireNonNull(glContract);
        AppUtils.requireNonNull(tag);

        final Contract contract;
        final GLContractInfo info = buildContractInfo(glContract, tag);

        // create the Contract
        contract = ContractFactory.create(info, this, true);

        if (contract == null) {
            logger.warn("could not create contract: " + sanitizeObject(glContract));
            return null;
        } else if (debugEnabled) {
            logger.debug("new contract created: " + sanitizeObject(glContract));
        }
        contract.setExpired(true);
        return contract;
    }

    /**
     * Copies the tag fields into a contract info, taking the exchange licsym from the contract's
     * glid. For a strategy it builds a leg for each leg tag, so nested strategies are built depth
     * first.
     */
    private GLContractInfo buildContractInfo(final GLContract contract, final ContractIdTag tag) {
        AppUtils.requireNonNull(contract);
        AppUtils.requireNonNull(tag);

        final ExchangeLicsym ex = ExchangeLicsym.getExchangeLicsym(contract.getGlid());
        final GLContractInfoBuilder infoBuilder = new GLContractInfoBuilder().
                withContract(contract).
                withExchange(tag.obvevexExchange).
                withLicsym(ex).
                withTradeType(tag.tradeType).
                withMaturity(tag.fullMaturity).
                withInstrumentDescription(tag.instrument).
                withStockName(tag.stockName).
                withExpiryDate(tag.expiryDate).
                withInstrumentCode(tag.instrumentCode).
                withStrike(tag.strike).
                withCharacterCode(tag.putCall);
        if (contract.getMarketLicsym() == MarketLicsym.STRATEGY) {
            final List legInfos = new ArrayList();
            for (ContractIdTag legTag : (List<ContractIdTag>) tag.legsTag) {
                final GLContract legGlContract = ContractUtil.contractFromKey(legTag.id);
                final GLContractInfoLegBuilder legBuilder = new GLContractInfoLegBuilder().
                        withGlContract(legGlContract).withParentGLContract(contract);
                GLContractInfoLeg infoLeg = legBuilder.build();
                // Each leg gets its own info built from its tag, so the leg carries a full
                // description without a server lookup.
                infoLeg.setGlContractInfo(buildContractInfo(legGlContract, legTag));
                legInfos.add(infoLeg);
            }
            infoBuilder.withLegs((GLContractInfoLeg[]) legInfos.toArray(new GLContractInfoLeg[legInfos.size()]));
        }
        return infoBuilder.build();
    }

    @Override
    public String getStoredTickSize(ObvevexExchange exchange, String instrumentCode, String glidString) {
        String tickSize = null;
        try {
            // Fetched once; if the fetch throws, the map stays null and the next call tries again.
            if (tickSizeMap == null) {
                tickSizeMap = staticDataServer.getStoredTickSizeMap();
            }
            int dp = Integer.valueOf(glidString.split("\\.")[3]);
            MarketLicsym licsym = MarketLicsym.getValueFromInt(Integer.valueOf(glidString.split("\\.")[2]));
            TickValueStatic entry = new TickValueStatic(new SLCInstrumentInfo(exchange,
                    instrumentCode, instrumentCode), licsym, dp);
            tickSize = (String) tickSizeMap.get(entry);
        } catch (RemoteException ex) {
            logger.error("Exception when getting tick size value : " + ex.getMessage());
        }
        return tickSize;
    }

    @Override
    public String getStoredTickValue(ObvevexExchange exchange, String instrumentCode, String glidString) {
        String tickValue = null;
        try {
            // Fetched once; a failed fetch leaves it null so the next call retries.
            if (tickValueMap == null) {
                tickValueMap = staticDataServer.getStoredTickValueMap();
            }
            int dp = Integer.valueOf(glidString.split("\\.")[3]);
            MarketLicsym licsym = MarketLicsym.getValueFromInt(Integer.valueOf(glidString.split("\\.")[2]));
            TickValueStatic entry = new TickValueStatic(new SLCInstrumentInfo(exchange,
                    instrumentCode, instrumentCode), licsym, dp);
            tickValue = (String) tickValueMap.get(entry);
        } catch (RemoteException ex) {
            logger.error("Exception occured when getting tick value : " + ex.getMessage());

        }
        return tickValue;
    }

}
