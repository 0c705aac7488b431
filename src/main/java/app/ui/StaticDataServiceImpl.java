/*
 * Implements StaticDataService by delegating to a StaticDataServerIF and adding caches and
 * configuration filters on top. Contracts registered through cacheContracts live in a map keyed by
 * exchange code plus market licsym; findContract reads that map, and getFilteredExchanges uses it
 * to decide which exchanges to offer unless all exchanges are enabled. Maturities are cached per
 * exchange, instrument description and security type, while exchanges, exchange names, the trader
 * record, filtered trader ids and the LME flag are memoized in fields. Many remote calls catch
 * exceptions, log them and return an empty array, null or zero; the GL, workspace, saveContracts
 * and V5 calls let exceptions propagate.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.ContractSelectorSearchCriteria;
import com.syvaren.glwebtrader.contractselector.filter.FilterRule;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessageHolder;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ClientType;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.OracleTraderRecord;
import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.clientserver.StringArrayHolder;
import com.obvevex.ostp.clientserver.account.ClientAccRecord;
import com.obvevex.ostp.clientserver.allocation.AccountDetail;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.order.TraderLimitInfo;
import com.obvevex.ostp.clientserver.staticdata.ClientAccountInfo;
import com.obvevex.ostp.clientserver.staticdata.ExchangeInstruction;
import com.obvevex.ostp.clientserver.staticdata.InstrumentDescComparator;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentCodeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfo;
import com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfoRecord;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.frontend.InstrumentCache;
import com.obvevex.ostp.frontend.LicsymInstrumentCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StaticDataServiceImpl implements StaticDataService
{
    /**
     * Shared ordering applied to every array returned by getInstruments.
     */
    private static final Comparator<SLCInstrumentInfo> instrumentOrder = new InstrumentDescComparator();
    /**
     * Captured once in the constructor from the context user name; it is the trader key for
     * limits, workspaces, the trader record and the contract loader.
     */
    private String traderId;
    /**
     * Memoized by getTrader and not reset by clearCache.
     */
    private OracleTraderRecord trader;
    /**
     * Maps "<exchangeCode> <licsym>" to an ExchangeId. A contract with several licsyms appears
     * under several keys, and a later contract with the same key replaces the earlier one.
     */
    private final Map contractsByKey = new Hashtable();
    /**
     * Keyed "dbName:description:typeSymbol". Failed lookups are stored as empty arrays, so they
     * are not retried until clearCache.
     */
    private final Map maturityCache = new HashMap(89);
    private static Logger log = LoggerFactory.getLogger(StaticDataServiceImpl.class);
    private final StaticDataServerIF staticData;
    private final InstrumentCache instrumentIndex;
    private final LicsymInstrumentCache frontend;
    /**
     * Lazily filled by getUserSettings and reset by clearCache, so the next use reloads it from
     * Config.
     */
    private UserSettings userSettings;
    /**
     * These four memoized values survive clearCache; lmeListed is null until isLmeListed computes
     * it.
     */
    private String[] filteredTraderIds;
    private Boolean lmeListed;
    private ExchangeInfo[] exchanges;
    private String[] exchangeNames;

    /**
     * The instance is bound to whichever user the context holds at construction time, because
     * traderId is never reassigned.
     */
    public StaticDataServiceImpl(StaticDataServerIF staticData, InstrumentCache instrumentCache, LicsymInstrumentCache frontend) {
        AppUtils.requireNonNull(staticData);
        AppUtils.requireNonNull(instrumentCache);
        AppUtils.requireNonNull(frontend);
        this.staticData = staticData;
        this.instrumentIndex = instrumentCache;
        this.frontend = frontend;
        traderId = ContextHolder.getContext().getUserName();
    }

    @Override
    public final  void cacheContracts(ExchangeId[] contracts ){
        // Example: a contract on exchange code X with licsyms A and B is stored under both "X A"
        // and "X B". Exchanges already memoized by getFilteredExchanges are not recomputed when
        // more contracts arrive.
        for (int i = 0; i < contracts.length; i++) {
            for (MarketLicsym market : contracts[i].getLicsyms()) {
                contractsByKey.put(contracts[i].getExchangeCode()+ " " + market, contracts[i]);
            }
        }
    }

    @Override
    public final ExchangeId findContract(String exchangeCode, GLContract contractCriteria) {

        // Returns before exchangeCode is touched, so null criteria never reach the split.
        if (contractCriteria == null) {
            return null;
        }

        // Keeps only the text before the first ':'; for example "X:2" becomes "X", and a code
        // without a colon is used whole.
        String simpleExchangeCode = exchangeCode.split(":")[0];
        MarketLicsym licsym = contractCriteria.getMarketLicsym();
        // The key is built exactly as in cacheContracts, so the separator and the licsym text must
        // stay in step; a miss gives null.
        return (ExchangeId) contractsByKey.get(simpleExchangeCode + " " + licsym);
    }

    @Override
    public final String[] getExchangeNames() {
        // The cache is rebuilt whenever it fails Values.isNotEmpty, so an empty result is computed
        // again on the next call.
        if (!Values.isNotEmpty(exchangeNames)) {
            exchangeNames = ExchangeInfo.getExchanges(getFilteredExchanges());
        }
        return exchangeNames;
    }

    @Override
    public final ExchangeInfo[] getExchanges() {
        // The empty default is returned only when the server call throws; whatever the server
        // returns otherwise passes through unchanged.
        ExchangeInfo[] result = new ExchangeInfo[0];
        try {
            result = staticData.getExchangeInfos();
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return result;

    }

    @Override
    public final ExchangeInfo[] getFilteredExchanges() {
        // After one non-empty computation, later calls reuse the stored array.
        if (Values.isNotEmpty(exchanges)) {
            return exchanges;
        }
        // The raw server list is stored in the field first and then overwritten with the filtered
        // result below.
        exchanges = getExchanges();
        Collection<ExchangeInfo> exchangeInfoSet;

        // With ALL_EXCHANGES_ENABLED every server exchange is kept; otherwise only exchanges that
        // have at least one cached contract survive.
        if (Config.getUserSettings().ALL_EXCHANGES_ENABLED) {
            exchangeInfoSet = new HashSet<>(Arrays.asList(exchanges));
        } else {
            exchangeInfoSet = new HashSet<>();
            // Indexes exchanges by code; if two infos share a code, the last one wins.
            Map<String, ExchangeInfo> exchangeMap = new HashMap<>();
            for (ExchangeInfo exchangeInfo : exchanges) {
                exchangeMap.put(exchangeInfo.getExchange(), exchangeInfo);
            }
            // Because one contract sits under several keys, the same exchange is found repeatedly;
            // the HashSet removes the duplicates.
            for (Object exchangeIdObj : contractsByKey.values()) {
                ExchangeId exchangeId = (ExchangeId) exchangeIdObj;
                String exchangeCode = exchangeId.getExchangeCode();
                ExchangeInfo exchangeInfo = exchangeMap.get(exchangeCode);
                if (exchangeInfo != null) {
                    exchangeInfoSet.add(exchangeInfo);
                }
                else {
                    // Logged once per map entry, so a contract with two licsyms and an unknown
                    // code logs twice.
                    log.warn("can not find the exchange name: " + LogSanitizer.sanitizeString(exchangeCode));
                }
            }
        }
        ExchangeInfo[] exchangeInfoArr = exchangeInfoSet.toArray(new ExchangeInfo[exchangeInfoSet.size()]);
        // Sorting restores a stable order after the HashSet and relies on ExchangeInfo's natural
        // ordering.
        Arrays.sort(exchangeInfoArr);
        exchanges = Config.getAppConfig().filterExchanges(exchangeInfoArr);
        return exchanges;
    }

    @Override
    public final void clearCache() {
        contractsByKey.clear();
        frontend.clear();
        maturityCache.clear();
        userSettings = null;
    }

    @Override
    public final SLCInstrumentInfo[] getInstruments(ObvevexExchange exchange, MarketLicsym[] licsyms) {
        try {
            // Pipeline: the frontend licsym cache supplies instruments, the config filter trims
            // them, and instrumentOrder sorts the result; any failure in these steps gives an
            // empty array.
            return Arrays.stream(filterInstruments(frontend.getInstruments(exchange, licsyms), exchange))
                    .sorted(instrumentOrder).toArray(SLCInstrumentInfo[]::new);
        }
        catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return new SLCInstrumentInfo[0];
    }

    @Override
    public final String[] getMaturities(SLCInstrumentInfo instrument, MarketLicsym[] licsyms) {
        // Derives the security type from the licsyms' symbol character. Both maturity routes then
        // share entries whenever they resolve to the same type.
        return getMaturitiesCached(instrument, SecurityType.fromChar(SecurityType.symbolFor(licsyms)), licsyms);
    }

    @Override
    public final String[] getMaturitiesByType(SLCInstrumentInfo instrument, SecurityType instrumentType) {
        // The reverse of getMaturities: the licsyms are derived from the type's symbol.
        MarketLicsym[] licsymsToUse = SecurityType.marketLicsymsFor(instrumentType.getSymbol());
        return getMaturitiesCached(instrument, instrumentType, licsymsToUse);
    }

    private final String[] getMaturitiesCached(SLCInstrumentInfo instr, SecurityType instrType, MarketLicsym[] licsymsToUse) {
        // A null instrument gives an empty array and is not cached.
        if (instr == null) {
            return new String[0];
        }
        // The key omits the licsyms, so calls with different licsyms but the same instrument and
        // type share one entry. Example: dbName "E", description "Foo" and symbol 'F' give
        // "E:Foo:F".
        String cacheKey = Strings.join(new String[] { instr.getObvevexExchange().getDbName(), instr.getInstrumentDesc(), String.valueOf(instrType.getSymbol()) }, ":");
        String[] result = (String[]) maturityCache.get(cacheKey);
        if (result == null) {
            try {
                result = fetchMaturities(instr, licsymsToUse);
                // fetchMaturities already swallows its own errors, so this catch mainly covers the
                // config filter and the cache write.
                result = Config.getAppConfig().filterCodes(result, instr.getObvevexExchange(), instr.getInstrumentCode(), licsymsToUse);
                maturityCache.put(cacheKey, result);
            } catch (Exception e) {
                log.error(e.getLocalizedMessage(), e);
                result = new String[0];
                // Caching the empty result stops repeated failing calls until clearCache.
                maturityCache.put(cacheKey, result);
            }
        }
        return result;
    }

    @Override
    public final ExchangeInstruction[] getExchangeInstructions() {
        ExchangeInstruction[] result = new ExchangeInstruction[0];
        try {
            log.debug(AppUtils.formatCall("getExchangeInstructions"));
            result = staticData.getExchangeInstructions();
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        log.debug(AppUtils.formatResponse("getExchangeInstructions", (Object) result));
        return result;
    }

    private final String[] fetchMaturities(SLCInstrumentInfo instrument, MarketLicsym[] licsymsToUse) {
        String[] result = new String[0];
        try {
            ObvevexExchange exchange = instrument.getObvevexExchange();
            String instrumentName = instrument.getInstrumentCode();
            log.debug(LogSanitizer.sanitizeString(AppUtils.formatCall("returnMaturities", exchange, instrumentName, licsymsToUse)));
            String[] maturities = staticData.getMaturities(exchange, instrumentName, licsymsToUse);
            // A null reply from the server is normalised to an empty array, so callers and the
            // cache never see null from this step.
            result = (maturities == null) ?  new String[0] : maturities;
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        log.debug(AppUtils.formatResponse("returnMaturities", (Object) result));
        return result;
    }

    @Override
    public final TraderLimitInfo[] getTraderLimits() {
        TraderLimitInfo[] result = new TraderLimitInfo[0];
        try {
            log.debug(AppUtils.formatCall("getTraderLimits", traderId));
            result = staticData.getTraderLimits(traderId);
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        log.debug(AppUtils.formatResponse("getTraderLimits", (Object) result));
        return result;
    }

    @Override
    public final void setClientAccAlias(long clientAccountId, String alias) {
        try {
            log.debug(AppUtils.formatCall("setClientAccAlias", traderId, clientAccountId, alias));
            // The id is narrowed to int; for example 4294967301 (2^32 + 5) becomes 5.
            staticData.setClientAccAlias((int)clientAccountId, alias);
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        log.debug("setClientAccAlias successful");
    }

    @Override
    public final TradeCurrencyInfo[] getTradeCurrencies() {
        TradeCurrencyInfo[] result = new TradeCurrencyInfo[0];
        try {
            log.debug(AppUtils.formatCall("getTradeCurrencyInfo"));
            TradeCurrencyInfoRecord[] tradeCurrencyList = staticData.getTradeCurrencyList();
            // A null list throws inside the try, and the method then returns the empty default.
            result = new TradeCurrencyInfo[tradeCurrencyList.length];
            for (int i = 0; i < tradeCurrencyList.length; ++i) {
                result[i] = new TradeCurrencyInfo(tradeCurrencyList[i].getTradeCurrencyId(), tradeCurrencyList[i].getTradeCurrency(),
                        tradeCurrencyList[i].getMultRate(), tradeCurrencyList[i].getDivRate(), tradeCurrencyList[i].isBaseCurrency());
            }
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return result;
    }

    @Override
    public final ClientAccountInfo[] getClientAccounts() {
        // Accumulates every page; accounts gathered before an exception are still returned.
        List result = new ArrayList();
        long startTime = System.currentTimeMillis();
        try {
            // True only for the first request of this load and false for every later page.
            boolean firstFlag = true;
            do {
                log.debug("getClientAccProfile [ " + traderId + " ]");
                long timeout = System.currentTimeMillis();
                log.debug(AppUtils.formatCall("getClientAccProfile", traderId, getUserSettings().STATIC_DATA_ACCOUNTS_BATCH_SIZE, firstFlag));
                ClientAccRecord[] clientAccounts = staticData.getClientAccProfile(getUserSettings().STATIC_DATA_ACCOUNTS_BATCH_SIZE, firstFlag);
                firstFlag = false;
                if (null != clientAccounts) {
                    log.debug("Static data bean returned: " + clientAccounts.length + " time: " + (System.currentTimeMillis() - timeout));
                    for (int i = 0; i < clientAccounts.length; i++) {
                        result.add(new ClientAccountInfo(
                                clientAccounts[i].getBtrieveAccount(),
                                clientAccounts[i].getInstitution(),
                                clientAccounts[i].getDateUpdate(),
                                clientAccounts[i].getIsNoLongerValid(),
                                clientAccounts[i].getMasterAccount(),
                                clientAccounts[i].getClientAccTypeId(),
                                " ",
                                clientAccounts[i].getBackOffAccount(),
                                clientAccounts[i].getAlias(),
                                clientAccounts[i].getClientAccIdOracle(),
                                clientAccounts[i].getBranch(),
                                clientAccounts[i].getAccount(),
                                clientAccounts[i].getSub(),
                                clientAccounts[i].getDepot(),
                                clientAccounts[i].getEntity(),
                                clientAccounts[i].getContact(),
                                clientAccounts[i].getClearingExchangeFields(),
                                clientAccounts[i].getShortName(),
                                clientAccounts[i].getClientRoleQualifier()
                                ));
                    }
                }
                // Paging stops on a null, empty or short page. With batch size 500, pages of 500,
                // 500 and 120 mean three calls and 1120 accounts; a final page of exactly 500
                // costs one extra call that returns nothing.
                if (clientAccounts == null || clientAccounts.length == 0 || clientAccounts.length != getUserSettings().STATIC_DATA_ACCOUNTS_BATCH_SIZE)
                    break;
            } while (true);
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        log.debug("accounts loaded: " + result.size() + ", time: " + (System.currentTimeMillis() - startTime));
        return (ClientAccountInfo[]) result.toArray(new ClientAccountInfo[0]);
    }

    @Override
    public final Allocation getAllocationDetail(String fillId, boolean archived, String startdate, String endDate) {
        Allocation result = null;
        try {
            log.debug(AppUtils.formatCall("getAllocationDetail", fillId, archived, startdate, endDate));
            Allocation allocationDetail = staticData.getAllocationDetail(fillId, archived, startdate, endDate);
            // Copies the server reply field by field into fresh detail objects; a null reply or a
            // failing copy leaves the result null.
            AllocationDetail[] allocs = new AllocationDetail[allocationDetail.getAllocs().length];
            AccountDetail[] accounts = new AccountDetail[allocationDetail.getAccounts().length];
            for (int i = 0; i < allocationDetail.getAllocs().length; ++i) {
                allocs[i] = new AllocationDetail();
                allocs[i].accountId = allocationDetail.getAllocs(i).getAccountId();
                allocs[i].lots = allocationDetail.getAllocs(i).getLots();
                allocs[i].price = allocationDetail.getAllocs(i).getPrice();
                allocs[i].fillId = allocationDetail.getAllocs(i).getFillId();
            }
            for (int i = 0; i < allocationDetail.getAccounts().length; ++i) {
                accounts[i] = new AccountDetail();
                accounts[i].accountName = allocationDetail.getAccounts(i).getAccountName();
                accounts[i].id = allocationDetail.getAccounts(i).getId();
                accounts[i].lots = allocationDetail.getAccounts(i).getLots();
                accounts[i].masterAccountName = allocationDetail.getAccounts(i).getMasterAccountName();
            }
            result = new Allocation();
            result.allocs = allocs;
            result.accounts = accounts;
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        log.debug(AppUtils.formatResponse("getAllocationDetail", result));
        return result;
    }

    @Override
    public final long getServerTime() {
        long serverTime;
        try {
            log.debug(AppUtils.formatCall("getServerTime"));
            serverTime = staticData.getServerTime();
        } catch (Exception e) {
            log.error("Incorrect Server Time. Disabling Digital Clock.", e);
            // Zero is the failure value, which the error message ties to disabling the digital
            // clock.
            serverTime = 0L;
        }
        return serverTime;
    }

    @Override
    public final MarketLicsym[] getGLMarkets(ObvevexExchange exchange, String marketType) {
        log.debug(AppUtils.formatCall("getGLMarketsVfix"));
        MarketLicsym[] result = staticData.getGLMarkets(exchange, marketType);
        // Server markets are narrowed by application config for this exchange and market type;
        // exceptions are not caught here.
        return Config.getAppConfig().filterLicsyms(result, exchange, marketType);
    }

    @Override
    public final TradeType[] getGLStrategyTypes(ObvevexExchange exchange, String marketType) {
        log.debug(AppUtils.formatCall("getGLStrategyTypeVfix"));
        return staticData.getGLStrategyType(exchange,marketType);
    }

    @Override
    public final String[] getGLFrontLegMaturities(ObvevexExchange exchange, String marketType, TradeType strategyType) {
        log.debug(AppUtils.formatCall("getGLFrontLegMaturities"));
        return staticData.getGLFrontLegMaturities(exchange, marketType, strategyType);
    }

    @Override
    public final SLCInstrumentInfo[] getInstrumentsWithName(String name, FilterRule filterRule, boolean isSwap, ContractSelectorSearchCriteria searchCriteria) {
        log.debug(AppUtils.formatCall("getInstrumentWithName"));
        SLCInstrumentCodeInfo[] instruments = staticData.getInstrumentsWithName(name, filterRule, false, searchCriteria);
        // The server returns instrument codes, and instrumentIndex turns them into full instrument
        // objects.
        return instrumentIndex.resolveInstruments(instruments);
    }

    @Override
    public final OracleTraderRecord getTrader() {
        // Fetched only while the field is null, so a null reply leads to another server call next
        // time.
        if (trader == null) {
            log.debug(AppUtils.formatCall("getTrader"));
            trader = (OracleTraderRecord) staticData.getTrader(traderId);
        }
        return trader;
    }

    private UserSettings getUserSettings() {
        if (userSettings == null) {
            userSettings = Config.getUserSettings();
        }
        return userSettings;
    }

    @Override
    public final SLCInstrumentInfo findInstrument(ObvevexExchange exchange, String description) {
        Optional<SLCInstrumentInfo> instr = instrumentIndex.findByDescription(exchange, description);
        // An empty Optional becomes null for callers.
        return instr.isPresent() ? instr.get() : null;
    }

    @Override
    public final InstrumentCache getInstrumentLookup() {
        return instrumentIndex;
    }

    @Override
    public final SLCInstrumentInfo findInstrumentBySymbol(ObvevexExchange exchange, String instrumentCode) {
        Optional<SLCInstrumentInfo> instr = instrumentIndex.findByCode(exchange, instrumentCode);
        return instr.isPresent() ? instr.get() : null;
    }

    @Override
    public final SLCInstrumentInfo findInstrumentDirect(ObvevexExchange exchange, String instrumentCode) {
        // Unlike findInstrumentBySymbol, this goes through getOrCreateInstrument and has no
        // Optional to unwrap.
        return instrumentIndex.getOrCreateInstrument(exchange, instrumentCode);
    }

    @Override
    public final SLCInstrumentInfo[] getInstrumentsForExchange(ObvevexExchange exchange) {
        // Reads instrumentIndex rather than the frontend cache and, unlike getInstruments, does
        // not sort.
        return filterInstruments(instrumentIndex.getInstruments(exchange), exchange);
    }

    @Override
    public final WorkspaceInfo[] getTraderWorkspaces() {
        return staticData.loadTraderWorkspaces(traderId, ClientType.THIN_CLIENT.name());
    }

    @Override
    public final boolean isLmeListed() {
        if (lmeListed == null) {
            // Built from the filtered exchange names, so LME counts only if it survived
            // getFilteredExchanges.
            String[] availableExchanges = getExchangeNames();
            lmeListed = Arrays.asList(availableExchanges).contains(ObvevexExchange.LME.getDbName());
        }
        return lmeListed;
    }

    @Override
    public final void loadExchange(ObvevexExchange exchange) {
        // Only invalidates the frontend cache entry for the exchange; no data is fetched here.
        frontend.invalidate(exchange);
    }

    @Override
    public final String[] getFilteredTraderIds() {
        // A null reply is fetched again on the next call.
        if (filteredTraderIds == null) {
            filteredTraderIds = staticData.getFilteredTraderUserIds();
        }
        return filteredTraderIds;
    }


    @Override
    public final Contract getContract(GLContract contractDetails) {
        Contract result = null;
        try {
            // A loader failure is logged with sanitized contract details and gives null.
            result = getContractLoader().loadContract(contractDetails);
        } catch (Exception e) {
            log.error("Error loading contract (" + LogSanitizer.sanitizeObject(contractDetails)+ "): " + e.getLocalizedMessage(), e);
        }
        return result;
    }

    @Override
    public final ContractRepository2 getContractLoader() {
        // Obtained on each call with the current settings, the config and this service.
        return ContractRepository2.getInstance(traderId, staticData, Config.getAppConfig(), getUserSettings(), this);
    }

    @Override
    public final void saveWorkspace(String wksName, byte[] data)
    {
        // Saves with the running product version and the thin-client type; exceptions reach the
        // caller.
        staticData.saveWorkspaceX(traderId, ClientType.THIN_CLIENT.name(), ProductVersion.getImplementationVersion(), wksName, data, true);
    }

    @Override
    public final byte[] loadWorkspace(int wksId, int wksVersion)
    {
        return staticData.loadWorkSpaceX(traderId, ClientType.THIN_CLIENT.name(), wksId, wksVersion);
    }

    @Override
    public final String[] getCaredForTraderIds() {
        String[] result = new String[0];
        try {
            // An empty array is returned if the server call throws.
            result = staticData.getCaredForTraders();
        } catch (Exception e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return result;
    }

    @Override
    public final StaticDataServerIF getStaticDataServer() {
        return staticData;
    }

    @Override
    public final GLContract[] saveContracts(GLContractInfo[] contracts) {
        // Saved contracts are not added to contractsByKey; cacheContracts must be called
        // separately for findContract to see them.
        return staticData.saveGLContractInfos(contracts);
    }

    @Override
    public final V5ArchiveMessageHolder getV5Archive(long orderid, long seqno, String account, String instrument, String order, String msgtype) {
        return staticData.getV5Archive(orderid, seqno, account, instrument, order ,msgtype);
    }

    @Override
    public final V5ArchiveMessageHolder getV5Audit(String orderId) {
        return staticData.getV5Audit(orderId);
    }

    @Override
    public final SLCInstrumentInfo[] getV5ArchiveInstruments(long startDate, long endDate, String insName) {
        log.debug(AppUtils.formatCall("getV5ArchiveInstruments", startDate, endDate, insName));
        SLCInstrumentInfo[] result = staticData.getV5ArchiveInstruments(startDate, endDate, insName);
        log.debug(AppUtils.formatResponse("getV5ArchiveInstruments", (Object) result));
        return result;
    }

    @Override
    public final StringArrayHolder[] getV5InitialArchiveFilters(long startDate, long endDate, String insName) {
        // Only the date range is logged, not insName.
        log.debug(AppUtils.formatCall("getV5InitialArchiveFilters",startDate,endDate));
        StringArrayHolder[] result = staticData.getV5InitialArchiveFilters(startDate, endDate, insName);
        log.debug(AppUtils.formatResponse("getV5InitialArchiveFilters", (Object) result));
        return result;
    }

    /**
     * The single config filter shared by getInstruments and getInstrumentsForExchange.
     */
    private SLCInstrumentInfo[] filterInstruments(SLCInstrumentInfo[] instruments, ObvevexExchange exchange)
    {
        return Config.getAppConfig().filterInstruments(instruments, exchange);
    }
}
