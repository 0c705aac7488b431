/*
 * Declares the UI's gateway to static reference data. It covers exchanges, instruments and
 * maturities, GL markets and contracts, client accounts, trader limits, trade currencies,
 * workspaces, allocations, and V5 archive and audit lookups. StaticDataServiceImpl backs it with a
 * StaticDataServerIF plus local caches, so several results are remembered between calls.
 * cacheContracts must run before findContract can match anything.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.ContractSelectorSearchCriteria;
import com.syvaren.glwebtrader.contractselector.filter.FilterRule;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessageHolder;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.OracleTraderRecord;
import com.obvevex.ostp.clientserver.StringArrayHolder;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.order.TraderLimitInfo;
import com.obvevex.ostp.clientserver.staticdata.ClientAccountInfo;
import com.obvevex.ostp.clientserver.staticdata.ExchangeInstruction;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfo;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.frontend.InstrumentCache;

public interface StaticDataService
{
    /**
     * Stores the workspace bytes under the given name for the current trader; the implementation
     * tags them as a thin-client workspace.
     */
    void saveWorkspace(String wksName, byte[] data);

    /**
     * Reads back the workspace with this id and version for the current trader.
     */
    byte[] loadWorkspace(int wksId, int wksVersion);

    /**
     * clears the static data cache
     */
    void clearCache();

    Allocation getAllocationDetail(String fillBeanId, boolean archived, String startDate, String endDate);

    StaticDataServerIF getStaticDataServer();

    ClientAccountInfo[] getClientAccounts();

    ExchangeInstruction[] getExchangeInstructions();

    String[] getExchangeNames();

    /**
     * Returns the exchange's instruments for the given licsyms, filtered by application config and
     * sorted; the implementation returns an empty array on any failure.
     */
    SLCInstrumentInfo[] getInstruments(ObvevexExchange exchange, MarketLicsym[] licsyms);
    /**
     * Shares one cache with getMaturitiesByType, keyed on exchange, instrument description and the
     * security type derived from the licsyms.
     */
    String[] getMaturities(SLCInstrumentInfo instrument, MarketLicsym[] licsyms);

    String[] getMaturitiesByType(SLCInstrumentInfo instrument, SecurityType instrType);

    /**
     * Returns zero when the server call fails.
     */
    long getServerTime();

    TradeCurrencyInfo[] getTradeCurrencies();

    TraderLimitInfo[] getTraderLimits();

    void setClientAccAlias(long clientAccountId, String alias);

    /**
     * Registers each contract under every one of its licsyms, so that findContract and the
     * filtered exchange list can see it.
     */
    void cacheContracts(ExchangeId[] contracts);

    MarketLicsym[] getGLMarkets(ObvevexExchange exchange, String marketType);

    TradeType[] getGLStrategyTypes(ObvevexExchange exchange, String marketType);

    String[] getGLFrontLegMaturities(ObvevexExchange exchange, String marketType, TradeType strategyType);
    SLCInstrumentInfo[] getInstrumentsWithName(String instrumentName, FilterRule filterRule, boolean isSwap, ContractSelectorSearchCriteria searchCriteria);

    OracleTraderRecord getTrader();

    SLCInstrumentInfo findInstrument(ObvevexExchange exchange, String description);

    SLCInstrumentInfo findInstrumentBySymbol(ObvevexExchange exchange, String instrumentCode);

    SLCInstrumentInfo findInstrumentDirect(ObvevexExchange exchange, String instrumentCode);

    SLCInstrumentInfo[] getInstrumentsForExchange(ObvevexExchange exchange);

    WorkspaceInfo[] getTraderWorkspaces();

    boolean isLmeListed();

    String[] getFilteredTraderIds();

    void loadExchange(ObvevexExchange exchange);

    /**
     * Matches on the part of the exchange code before any ':' plus the criteria's market licsym;
     * returns null for null criteria or when no contract is registered.
     */
    ExchangeId findContract(String exchangeCode, GLContract contractDetails);

    /**
     * The implementation obtains a ContractRepository2 for the current trader on each call.
     */
    ContractRepository2 getContractLoader();

    String[] getCaredForTraderIds();

    GLContract[] saveContracts(GLContractInfo[] contracts);

    ExchangeInfo[] getExchanges();

    ExchangeInfo[] getFilteredExchanges();

    StringArrayHolder[] getV5InitialArchiveFilters(long startDate, long endDate, String insName);

    /**
     * Loads through getContractLoader and returns null if loading fails.
     */
    Contract getContract(GLContract contractDetails);

    V5ArchiveMessageHolder getV5Archive(long orderid, long seqno, String account, String instrument, String order, String msgtype);

    V5ArchiveMessageHolder getV5Audit(String orderId);

    SLCInstrumentInfo[] getV5ArchiveInstruments(long startDate, long endDate, String insName);

    InstrumentCache getInstrumentLookup();
}
