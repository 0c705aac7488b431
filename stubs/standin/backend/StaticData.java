// Stand-in for the StaticDataService's implementation of StaticDataServerIF (not in this tree): the
// interface methods the client calls, each computed from the data file and from what the clients
// stored (workspaces, UDI folders and their strategies, account aliases), the archive and audit
// trail from the order manager's journal. StaticDataHandler calls
// the method of this class with the name and parameter types of the requested interface method.
package standin.backend;

import app.ui.AppUtils;

import com.quarenia.trader.common.dico.ticksize.TickSizeTable;
import com.quarenia.trader.common.dico.ticksize.TickSizeTableItem;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.ContractSelectorSearchCriteria;
import com.syvaren.glwebtrader.contractselector.filter.FilterRule;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessage;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessageHolder;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.OracleTraderRecord;
import com.obvevex.ostp.clientserver.StringArrayHolder;
import com.obvevex.ostp.clientserver.account.ClientAcc;
import com.obvevex.ostp.clientserver.account.ClientAccRecord;
import com.obvevex.ostp.clientserver.account.ClientAccType;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.client.Client;
import com.obvevex.ostp.clientserver.client.ClientWithAccounts;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoArchive;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.order.TraderLimitInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentCodeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.server.cache.glcontract.TickValueStatic;
import com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfoRecord;
import com.obvevex.ostp.clientserver.user.TraderRecord;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.server.cache.glcontract.ContractDetailsFolder;
import com.obvevex.ostp.server.cache.glcontract.UDIFolder;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;

import standin.oracle.Rows;

public final class StaticData
{
    private final BackEndData data;
    private final OrderManagerHandler orders;
    private final BroadcasterHandler broadcaster;

    /** Each user's workspaces by name, in the order created. */
    private final Map<String, Map<String, Workspace>> workspaces = new HashMap<String, Map<String, Workspace>>();

    /** Every saved version of a workspace, by history id. */
    private final Map<Integer, Version> history = new LinkedHashMap<Integer, Version>();

    /** The UDI folders and the strategies copied into them. */
    private final Map<String, List<ContractDetailsFolder>> folders = new LinkedHashMap<String, List<ContractDetailsFolder>>();

    private int lastId;

    private static final class Workspace
    {
        final int id;
        String name;
        boolean isDefault;
        final Date created = new Date();
        Date updated = new Date();
        Version current;

        Workspace(final int id, final String name)
        {
            this.id = id;
            this.name = name;
        }

        WorkspaceInfo info()
        {
            return new WorkspaceInfo(this.id, this.name, this.isDefault, this.created, this.updated);
        }
    }

    private static final class Version
    {
        final int id;
        final Workspace workspace;
        final byte[] content;
        final Date saved = new Date();

        Version(final int id, final Workspace workspace, final byte[] content)
        {
            this.id = id;
            this.workspace = workspace;
            this.content = content;
        }
    }

    StaticData(final BackEndData data, final OrderManagerHandler orders, final BroadcasterHandler broadcaster)
    {
        this.data = data;
        this.orders = orders;
        this.broadcaster = broadcaster;
    }

    // ---- session, trader and firm

    public Properties getUserSettings()
    {
        final Properties settings = new Properties();
        settings.putAll(this.data.userSettings);
        return settings;
    }

    public long getServerTime()
    {
        return System.currentTimeMillis();
    }

    /** The trader's record when the id is its trader id or number, else null. */
    public TraderRecord getTrader(final String traderId)
    {
        return isTrader(traderId) ? new OracleTraderRecord(Rows.resultSet(this.data.trader)) : null;
    }

    public TraderLimitInfo[] getTraderLimits(final String traderId) throws SQLException
    {
        return isTrader(traderId) ? rows(this.data.traderLimits, TraderLimitInfo::new, TraderLimitInfo.class) : new TraderLimitInfo[0];
    }

    public String[] getCaredForTraders()
    {
        return this.data.caredForTraders.stream().map(row -> String.valueOf(row.get("TRADER"))).toArray(String[]::new);
    }

    public int[] getCaredForByTraders(final String traderId)
    {
        return isTrader(traderId) ? this.data.caredForTraders.stream().mapToInt(row -> ((Number) row.get("TRADERID")).intValue()).toArray()
                : new int[0];
    }

    /** The trader and the traders it cares for. */
    public String[] getFilteredTraderUserIds()
    {
        final List<String> traders = new ArrayList<String>();
        traders.add(String.valueOf(this.data.trader.get("TRADER")));
        traders.addAll(Arrays.asList(getCaredForTraders()));
        return traders.toArray(new String[traders.size()]);
    }

    /** Ends the session's login: nothing is held for it between calls. */
    public void logout()
    {
    }

    private boolean isTrader(final String traderId)
    {
        return String.valueOf(this.data.trader.get("TRADER")).equalsIgnoreCase(traderId)
                || String.valueOf(((Number) this.data.trader.get("TRADERID")).intValue()).equals(traderId);
    }

    // ---- client accounts

    /**
     * The account search: the clients whose id, short name or institution starts with the client
     * text, each with its accounts whose account starts with the account text (either text may be
     * blank; case is ignored). With an account text, a client without such an account is left out.
     */
    public ClientWithAccounts[] getClientAccounts(final String clientText, final String accountText, final int maxResults) throws SQLException
    {
        final List<ClientWithAccounts> found = new ArrayList<ClientWithAccounts>();
        for (final Map<String, Object> row : this.data.clients)
        {
            final Client client = new Client(Rows.resultSet(row));
            if (startsWith(String.valueOf(client.getClientId()), clientText) || startsWith(client.getShortName(), clientText)
                    || startsWith(String.valueOf(row.get("INSTITUTION")), clientText))
            {
                final List<ClientAcc> accounts = new ArrayList<ClientAcc>();
                for (final Map<String, Object> account : this.data.accounts)
                {
                    if (((Number) account.get("CLIENTID")).intValue() == client.getClientId()
                            && startsWith(String.valueOf(account.get("ACCOUNT")), accountText))
                    {
                        accounts.add(new ClientAcc(Rows.resultSet(account)));
                    }
                }
                if (isBlank(accountText) || !accounts.isEmpty())
                {
                    found.add(new ClientWithAccounts(client, accounts.toArray(new ClientAcc[accounts.size()])));
                }
            }
        }
        return found.toArray(new ClientWithAccounts[found.size()]);
    }

    /** The account search (client text, account text) under an account filter the data has no use for. */
    public ClientWithAccounts[] getClientAccounts(final String accountFilter, final String clientText, final String accountText,
            final int maxResults) throws SQLException
    {
        return getClientAccounts(clientText, accountText, maxResults);
    }

    private static boolean startsWith(final String value, final String text)
    {
        return isBlank(text) || value != null && value.toUpperCase(Locale.ROOT).startsWith(text.trim().toUpperCase(Locale.ROOT));
    }

    public ClientAccType[] getClientAccountTypes() throws SQLException
    {
        return rows(this.data.accountTypes, ClientAccType::new, ClientAccType.class);
    }

    /** The accounts, with their aliases. */
    public ClientAccRecord[] getClientAccProfile(final int batchSize, final boolean first)
    {
        return this.data.accounts.stream().map(row -> new ClientAccRecord(Rows.resultSet(row))).toArray(ClientAccRecord[]::new);
    }

    /** The account of that name. */
    public ClientAccRecord[] getClientAccProfile(final String accountName)
    {
        return this.data.accounts.stream().filter(row -> String.valueOf(row.get("ACCOUNT")).equalsIgnoreCase(accountName))
                .map(row -> new ClientAccRecord(Rows.resultSet(row))).toArray(ClientAccRecord[]::new);
    }

    public void setClientAccAlias(final int clientAccountId, final String alias)
    {
        for (final Map<String, Object> row : this.data.accounts)
        {
            if (((Number) row.get("CLIENTACCID")).intValue() == clientAccountId)
            {
                row.put("ALIAS", alias);
                return;
            }
        }
        throw new IllegalArgumentException("no client account " + clientAccountId);
    }

    public TradeCurrencyInfoRecord[] getTradeCurrencyList()
    {
        return this.data.currencies.stream().map(row -> new TradeCurrencyInfoRecord(Rows.resultSet(row)))
                .toArray(TradeCurrencyInfoRecord[]::new);
    }

    /** The post-trade allocation of the order (the client names it by its id), as the order manager holds it. */
    public Allocation getAllocationDetail(final String orderId, final boolean manualAllocation, final String from, final String to)
    {
        return this.orders.allocation(orderId);
    }

    // ---- exchanges, instruments and contracts

    public ExchangeInfo[] getExchangeInfos()
    {
        return this.data.exchanges.stream().map(exchange -> new ExchangeInfo(exchange.get())).toArray(ExchangeInfo[]::new);
    }

    /** The instrument codes of the exchange with contracts in one of the markets (any when none given). */
    public String[] getInstruments(final ObvevexExchange exchange, final MarketLicsym[] markets)
    {
        final Set<String> codes = new LinkedHashSet<String>();
        for (final BackEndData.Listed listed : this.data.listed(exchange, null))
        {
            if (markets == null || markets.length == 0 || Arrays.asList(markets).contains(listed.info.getGlContract().getMarketLicsym()))
            {
                codes.add(listed.info.getInstrumentCode());
            }
        }
        return codes.toArray(new String[codes.size()]);
    }

    public SLCInstrumentInfo[] getInstruments(final ObvevexExchange exchange)
    {
        final BackEndData.Exchange listed = this.data.exchange(exchange);
        return listed == null ? new SLCInstrumentInfo[0] : listed.instruments.stream()
                .map(instrument -> new SLCInstrumentInfo(exchange, instrument.code, instrument.description)).toArray(SLCInstrumentInfo[]::new);
    }

    /** The instruments whose code or description matches the text by the rule. */
    public SLCInstrumentCodeInfo[] getInstrumentsWithName(final String text, final FilterRule rule, final boolean matchCase,
            final ContractSelectorSearchCriteria criteria)
    {
        final List<SLCInstrumentCodeInfo> found = new ArrayList<SLCInstrumentCodeInfo>();
        for (final BackEndData.Exchange exchange : this.data.exchanges)
        {
            for (final BackEndData.Instrument instrument : exchange.instruments)
            {
                if (matches(instrument.code, text, rule, matchCase) || matches(instrument.description, text, rule, matchCase))
                {
                    found.add(new SLCInstrumentCodeInfo(exchange.get(), instrument.code));
                }
            }
        }
        return found.toArray(new SLCInstrumentCodeInfo[found.size()]);
    }

    private static boolean matches(final String value, final String text, final FilterRule rule, final boolean matchCase)
    {
        final String left = matchCase ? value : value.toUpperCase();
        final String right = matchCase ? text : text.toUpperCase();
        switch (rule == null ? FilterRule.CONTAINS : rule)
        {
            case ENDSWITH:
                return left.endsWith(right);
            case IS:
                return left.equals(right);
            case STARTSWITH:
                return left.startsWith(right);
            default:
                return left.contains(right);
        }
    }

    /** The maturities of the instrument's futures. */
    public String[] getMaturities(final ObvevexExchange exchange, final String instrument, final MarketLicsym[] markets)
    {
        return this.data.listed(exchange, instrument).stream().filter(listed -> listed.info.getGlContractInfoLegs() == null)
                .map(listed -> listed.info.getFullMaturity()).distinct().toArray(String[]::new);
    }

    /** The markets the instrument's contracts are in. */
    public MarketLicsym[] getGLMarkets(final ObvevexExchange exchange, final String instrument)
    {
        return this.data.listed(exchange, instrument).stream().map(listed -> listed.info.getGlContract().getMarketLicsym())
                .distinct().toArray(MarketLicsym[]::new);
    }

    /** The strategy types of the instrument's strategies. */
    public TradeType[] getGLStrategyType(final ObvevexExchange exchange, final String instrument)
    {
        return this.data.listed(exchange, instrument).stream().map(listed -> listed.info.getGenericStrategyType())
                .filter(TradeType::isStrategy).distinct().toArray(TradeType[]::new);
    }

    /** The front-leg maturities of the instrument's strategies of that type. */
    public String[] getGLFrontLegMaturities(final ObvevexExchange exchange, final String instrument, final TradeType tradeType)
    {
        return this.data.listed(exchange, instrument).stream().filter(listed -> listed.info.getGenericStrategyType() == tradeType)
                .map(listed -> listed.info.getFullMaturity()).distinct().toArray(String[]::new);
    }

    /**
     * The contracts of the exchange and instrument; each other criterion given (strategy type,
     * strategy group, maturity) narrows them, and the two markets to the contracts listed in
     * either (a strategy's market is STRATEGY, whatever its legs' markets).
     */
    public GLContract[] getGLContracts(final ObvevexExchange exchange, final String instrument, final TradeType tradeType,
            final StrategyGroup strategyGroup, final MarketLicsym frontLegMarket, final MarketLicsym backLegMarket, final String maturity)
    {
        final List<GLContract> found = new ArrayList<GLContract>();
        for (final BackEndData.Listed listed : this.data.listed(exchange, instrument))
        {
            final GLContractInfo info = listed.info;
            final TradeType type = info.getGenericStrategyType();
            if ((tradeType == null || tradeType == type)
                    && (strategyGroup == null || strategyGroup == type.getStrategyGroup())
                    && (frontLegMarket == null || backLegMarket == null
                            || info.getGlContract().getMarketLicsym() == frontLegMarket || info.getGlContract().getMarketLicsym() == backLegMarket)
                    && (isBlank(maturity) || maturity.equals(info.getFullMaturity())))
            {
                found.add(info.getGlContract());
            }
        }
        return found.toArray(new GLContract[found.size()]);
    }

    /**
     * The dictionary contract of each key, a contract of the key's exchange whose symbol (ISIN,
     * local code, as the negotiation names) is the key's mnemonic; null for an unknown one.
     */
    public GLContract[] getDicoContractId(final GLContract[] keys, final CleNego nego)
    {
        final GLContract[] found = new GLContract[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            for (final BackEndData.Listed listed : this.data.contracts.values())
            {
                final GLContractInfo info = listed.info;
                final String code = nego == CleNego.ISIN ? info.getISIN()
                        : nego == CleNego.LOCALCODE ? info.getLocalCode() : info.getGlContract().getMnemo();
                if (info.getExchangeLicsym() == keys[i].getExchangeLicsym() && keys[i].getMnemo().equals(code))
                {
                    found[i] = info.getGlContract();
                }
            }
        }
        return found;
    }

    /** The details of the contracts known; unknown ones are left out. */
    public GLContractInfo[] getGLContractInfos(final GLContract[] contracts)
    {
        return Arrays.stream(contracts).map(this.data.contracts::get).filter(listed -> listed != null).map(listed -> listed.info)
                .toArray(GLContractInfo[]::new);
    }

    /** Adds the contracts (a combo made on the client), tells the broadcaster, and gives back their keys. */
    public GLContract[] saveGLContractInfos(final GLContractInfo[] contracts)
    {
        final long now = System.currentTimeMillis();
        for (final GLContractInfo info : contracts)
        {
            final BackEndData.Exchange exchange = this.data.exchange(info.getOracleExchange());
            this.data.contracts.put(info.getGlContract(), new BackEndData.Listed(exchange,
                    exchange == null ? null : this.data.instrument(exchange.get(), info.getInstrumentCode()), info));
            this.broadcaster.contractUpdated(info, now);
        }
        return Arrays.stream(contracts).map(GLContractInfo::getGlContract).toArray(GLContract[]::new);
    }

    // ---- tick sizes

    public boolean isTickSizeTableEnabled()
    {
        return !this.data.tickTables.isEmpty();
    }

    /** The rows of the tick-size tables the exchange's instruments use. */
    public TickSizeTable getTickSizeTable(final ExchangeLicsym exchange)
    {
        final Set<Integer> tables = new LinkedHashSet<Integer>();
        for (final BackEndData.Exchange listed : this.data.exchanges)
        {
            if (listed.get().getExchangeLicsym() == exchange)
            {
                listed.instruments.forEach(instrument -> tables.add(Integer.valueOf(instrument.tickTable)));
            }
        }
        final List<TickSizeTableItem> items = new ArrayList<TickSizeTableItem>();
        for (final Integer table : tables)
        {
            for (final BackEndData.TickItem item : this.data.tickTable(table.intValue()).items)
            {
                items.add(new TickSizeTableItem(item.tickSize, 0, table.intValue(), table.intValue(), item.threshold));
            }
        }
        final TickSizeTable table = new TickSizeTable(exchange, items.toArray(new TickSizeTableItem[items.size()]));
        table.sortItems();
        return table;
    }

    /** Each instrument's first tick size, by instrument and market (the glid's submarket). */
    public Map getStoredTickSizeMap()
    {
        return tickMap(instrument -> this.data.tickTable(instrument.tickTable).items.get(0).tickSize.toPlainString());
    }

    /** Each instrument's tick value, by instrument and market. */
    public Map getStoredTickValueMap()
    {
        return tickMap(instrument -> BigDecimal.valueOf(instrument.tickValue).toPlainString());
    }

    /** The map as the service sends it: a Hashtable, the map type its serializer knows. */
    private Map<TickValueStatic, String> tickMap(final Function<BackEndData.Instrument, String> value)
    {
        final Map<TickValueStatic, String> map = new Hashtable<TickValueStatic, String>();
        for (final BackEndData.Listed listed : this.data.contracts.values())
        {
            if (listed.instrument != null)
            {
                map.put(new TickValueStatic(new SLCInstrumentInfo(listed.exchange.get(), listed.instrument.code, listed.instrument.code),
                        listed.info.getGlContract().getMarketLicsym(), listed.info.getGlContract().getGlid()[3]), value.apply(listed.instrument));
            }
        }
        return map;
    }

    // ---- workspaces

    /** The user's workspaces. */
    public synchronized WorkspaceInfo[] loadTraderWorkspaces(final String userId, final String clientType)
    {
        return infos(userId);
    }

    /** Stores a new version of the user's workspace of that name (created when new). */
    public synchronized void saveWorkspaceX(final String userId, final String clientType, final String version, final String name,
            final byte[] content, final boolean updateTimestamp)
    {
        Workspace workspace = workspaces(userId).get(name);
        if (workspace == null)
        {
            workspace = new Workspace(++this.lastId, name);
            workspace.isDefault = workspaces(userId).isEmpty();
            workspaces(userId).put(name, workspace);
        }
        workspace.current = new Version(++this.lastId, workspace, content);
        workspace.updated = workspace.current.saved;
        this.history.put(Integer.valueOf(workspace.current.id), workspace.current);
    }

    /** The current content of the user's workspace of that id. */
    public synchronized byte[] loadWorkSpaceX(final String userId, final String clientType, final int workspaceId, final int version)
    {
        return workspace(userId, workspaceId).current.content;
    }

    public synchronized WorkspaceInfo[] renameWorkspace(final String userId, final String oldName, final String newName, final String changedBy)
    {
        final Workspace workspace = workspace(userId, oldName);
        workspaces(userId).remove(oldName);
        workspace.name = newName;
        workspaces(userId).put(newName, workspace);
        return infos(userId);
    }

    public synchronized WorkspaceInfo[] deleteWorkspace(final String userId, final String name, final String changedBy)
    {
        workspaces(userId).remove(workspace(userId, name).name);
        return infos(userId);
    }

    public synchronized WorkspaceInfo[] setDefaultWorkspace(final String userId, final String name, final String changedBy)
    {
        final Workspace chosen = workspace(userId, name);
        workspaces(userId).values().forEach(workspace -> workspace.isDefault = workspace == chosen);
        return infos(userId);
    }

    /** The saved versions of the user's workspace of that id, or of all its workspaces. */
    public synchronized WorkspaceInfo[] getWorkspaceXHistory(final String userId, final int workspaceId)
    {
        final boolean one = workspaces(userId).values().stream().anyMatch(workspace -> workspace.id == workspaceId);
        return this.history.values().stream()
                .filter(version -> workspaces(userId).containsValue(version.workspace) && (!one || version.workspace.id == workspaceId))
                .map(version -> new WorkspaceInfo(version.id, version.workspace.name, false, version.workspace.created, version.saved))
                .toArray(WorkspaceInfo[]::new);
    }

    /** Makes the saved version the current one of its workspace. */
    public synchronized WorkspaceInfo[] rollbackWorkspaceX(final String userId, final int historyId, final String changedBy)
    {
        final Version version = version(userId, historyId);
        version.workspace.current = version;
        version.workspace.updated = new Date();
        return infos(userId);
    }

    public synchronized byte[] getWorkspaceXByHistoryID(final String userId, final int historyId)
    {
        return version(userId, historyId).content;
    }

    private Map<String, Workspace> workspaces(final String userId)
    {
        return this.workspaces.computeIfAbsent(userId.toUpperCase(), user -> new LinkedHashMap<String, Workspace>());
    }

    private WorkspaceInfo[] infos(final String userId)
    {
        return workspaces(userId).values().stream().map(Workspace::info).toArray(WorkspaceInfo[]::new);
    }

    private Workspace workspace(final String userId, final Object key)
    {
        return workspaces(userId).values().stream().filter(workspace -> key.equals(workspace.name) || key.equals(Integer.valueOf(workspace.id)))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no workspace " + key + " of " + userId));
    }

    private Version version(final String userId, final int historyId)
    {
        final Version version = this.history.get(Integer.valueOf(historyId));
        if (version == null || !workspaces(userId).containsValue(version.workspace))
        {
            throw new IllegalArgumentException("no saved workspace " + historyId + " of " + userId);
        }
        return version;
    }

    // ---- UDI folders and strategies

    public synchronized UDIFolder[] getStoredUDIFolders()
    {
        return this.folders.entrySet().stream().map(folder -> new UDIFolder(folder.getKey(),
                folder.getValue().toArray(new ContractDetailsFolder[folder.getValue().size()]))).toArray(UDIFolder[]::new);
    }

    public synchronized boolean findUdiFolder(final String folder)
    {
        return this.folders.containsKey(folder);
    }

    public synchronized boolean createUDIFolder(final String folder)
    {
        return this.folders.putIfAbsent(folder, new ArrayList<ContractDetailsFolder>()) == null;
    }

    public synchronized boolean deleteUDIFolder(final String folder)
    {
        return this.folders.remove(folder) != null;
    }

    public synchronized boolean renameUDIFolder(final String oldFolder, final String newFolder)
    {
        if (!this.folders.containsKey(oldFolder) || this.folders.containsKey(newFolder))
        {
            return false;
        }
        this.folders.put(newFolder, this.folders.remove(oldFolder));
        return true;
    }

    /**
     * Copies the instrument's contract of that maturity and strategy type into the folder (made when new)
     * as a user-defined contract, and has the broadcaster push it; false when the folder holds it
     * already or the instrument is unknown.
     */
    public synchronized boolean createStrategy(final String folder, final String instrument, final String maturity, final String legFlag,
            final TradeType tradeType)
    {
        final BackEndData.Listed source = this.data.listed(null, instrument).stream()
                .filter(listed -> (maturity == null || maturity.equals(listed.info.getFullMaturity()))
                        && (tradeType == null || tradeType == listed.info.getGenericStrategyType()))
                .findFirst().orElse(null);
        final List<ContractDetailsFolder> contents = this.folders.computeIfAbsent(folder, key -> new ArrayList<ContractDetailsFolder>());
        if (source == null || contents.stream().anyMatch(entry -> entry.getSymbol().equals(instrument) && entry.getMaturity().equals(maturity)
                && entry.getTradeType() == tradeType))
        {
            return false;
        }
        contents.add(new ContractDetailsFolder(source.instrument.description, maturity, instrument, tradeType));
        final GLContract contract = GLContract.parseGLContract(new int[] { ExchangeLicsym.UDI.getValue(), 0, MarketLicsym.STRATEGY.getValue(), 0 },
                folder + ":" + source.info.getGlContract().getMnemo());
        final GLContractInfo strategy = new GLContractInfoBuilder().withContract(contract).withLicsym(ExchangeLicsym.UDI)
                .withExchange(source.info.getOracleExchange()).withInstrumentCode(instrument)
                .withInstrumentDescription(source.instrument.description).withMaturity(maturity)
                .withMaturityYear(source.info.getMaturityYYYY()).withMaturityMonth(source.info.getMaturityMM())
                .withTradeType(tradeType == null ? TradeType.TT_NONE : tradeType).withGroupNumber(folder)
                .withLegs(BackEndData.legs(contract, source.info.getGlContractInfoLegs())).withTickSize(source.info.getTickSize())
                .withTickSizeId(source.info.getTickSizeId()).withTickValue(source.info.getTickValue())
                .withTradeCurrency(source.info.getTradeCurrency()).withLotSize(source.info.getLotSize()).build();
        this.data.contracts.put(contract, new BackEndData.Listed(source.exchange, source.instrument, strategy));
        this.broadcaster.contractUpdated(strategy, System.currentTimeMillis());
        return true;
    }

    public synchronized boolean deleteStrategy(final String folder, final String instrument, final String maturity, final String legFlag,
            final TradeType tradeType)
    {
        final List<ContractDetailsFolder> contents = this.folders.get(folder);
        return contents != null && contents.removeIf(entry -> entry.getSymbol().equals(instrument) && entry.getMaturity().equals(maturity)
                && entry.getTradeType() == tradeType);
    }

    // ---- order archive

    /**
     * The archive: every record the order manager kept between the two times for the trader (or,
     * with none, the trader and the traders it cares for), narrowed by exchange, instrument and
     * account when given; with the contracts they name.
     */
    public V5ArchiveMessageHolder getV5Archive(final long from, final long to, final String trader, final String exchange, final String instrument,
            final String account)
    {
        final List<String> traders = isBlank(trader) ? Arrays.asList(getFilteredTraderUserIds()) : Arrays.asList(trader);
        return archive(kept -> traders.contains(kept.firmUsername) && kept.time >= from && kept.time <= to
                && (isBlank(exchange) || exchange.equals(kept.header.getString(1030)))
                && (isBlank(instrument) || instrument.equals(this.data.contracts.get(AppUtils.readContract(kept.header)).info.getInstrumentCode()))
                && (isBlank(account) || account.equals(kept.header.getString(447))));
    }

    /** The audit trail of an order: every record the order manager kept of it and its executions, in the order kept. */
    public V5ArchiveMessageHolder getV5Audit(final String orderId)
    {
        return archive(kept -> orderId.equals(kept.header.getString(0)));
    }

    /** The records of the journal selected, each with the archive id of its contract, and those contracts (legs before strategies). */
    private V5ArchiveMessageHolder archive(final java.util.function.Predicate<OrderManagerHandler.Journaled> selected)
    {
        final Map<GLContract, GLContractInfoArchive> contracts = new LinkedHashMap<GLContract, GLContractInfoArchive>();
        final List<V5ArchiveMessage> messages = new ArrayList<V5ArchiveMessage>();
        for (final OrderManagerHandler.Journaled kept : this.orders.journal())
        {
            if (selected.test(kept))
            {
                final GLContractInfoArchive contract = archived(AppUtils.readContract(kept.header), contracts);
                messages.add(new V5ArchiveMessage(kept.entry.record.isRequest(), kept.entry.record.getV5message(), messages.size(),
                        contract.getContractId()));
            }
        }
        return new V5ArchiveMessageHolder(messages.toArray(new V5ArchiveMessage[messages.size()]),
                contracts.values().toArray(new GLContractInfoArchive[contracts.size()]));
    }

    /** The contract as archived, numbered from 1 in the order first named (a strategy's legs first). */
    private GLContractInfoArchive archived(final GLContract contract, final Map<GLContract, GLContractInfoArchive> contracts)
    {
        GLContractInfoArchive archived = contracts.get(contract);
        if (archived == null)
        {
            final GLContractInfo info = this.data.contracts.get(contract).info;
            GLContractInfoLeg[] legs = null;
            if (info.getGlContractInfoLegs() != null)
            {
                legs = new GLContractInfoLeg[info.getGlContractInfoLegs().length];
                for (int i = 0; i < legs.length; i++)
                {
                    final GLContractInfoLeg leg = info.getGlContractInfoLegs()[i];
                    legs[i] = new GLContractInfoLegBuilder().withParentGLContract(contract).withGlContract(leg.getGlContract())
                            .withBuySell(leg.getBuySell()).withRatio(leg.getRatioInt()).withLegNumber(leg.getLegNumber())
                            .withQuantityDivisor(leg.getQuantityDivisor()).withLegContractId(archived(leg.getGlContract(), contracts).getContractId())
                            .withLegStrategyId(contracts.size() + 1).buildArchive();
                }
            }
            archived = new GLContractInfoBuilder().withContractId(contracts.size() + 1).withContract(contract).withLicsym(info.getExchangeLicsym())
                    .withExchange(info.getOracleExchange()).withCountry(info.getCountry()).withExchangeCode(info.getExchangeCode())
                    .withExpiryDate(info.getExpiryDateTime()).withMaturity(info.getFullMaturity()).withMaturityYear(info.getMaturityYYYY())
                    .withMaturityMonth(info.getMaturityMM()).withMaturityDay(info.getMaturityDD()).withLotSize(info.getLotSize())
                    .withTickSize(info.getTickSize()).withTickSizeId(info.getTickSizeId()).withTradeCurrency(info.getTradeCurrency())
                    .withLocalCode(info.getLocalCode()).withStockName(info.getStockName()).withTickValue(info.getTickValue())
                    .withNDecimal(info.getNumberOfDecimals()).withInstrumentDescription(info.getInstrument())
                    .withInstrumentCode(info.getInstrumentCode()).withSettlementPrice(info.getSettlementPrice())
                    .withTradeType(info.getGenericStrategyType()).withStrategyName(info.getGLStrategyType()).withLegs(legs).buildArchive();
            contracts.put(contract, archived);
        }
        return archived;
    }

    /** The instruments of every exchange. */
    public SLCInstrumentInfo[] getV5ArchiveInstruments(final long from, final long to, final String sessionId)
    {
        return this.data.exchanges.stream().flatMap(exchange -> Arrays.stream(getInstruments(exchange.get()))).toArray(SLCInstrumentInfo[]::new);
    }

    /** The archive's filters: the exchanges, the accounts and the traders. */
    public StringArrayHolder[] getV5InitialArchiveFilters(final long from, final long to, final String sessionId)
    {
        return new StringArrayHolder[] {
                new StringArrayHolder(this.data.exchanges.stream().map(exchange -> exchange.get().getDbName()).toArray(String[]::new)),
                new StringArrayHolder(this.data.accounts.stream().map(row -> String.valueOf(row.get("ACCOUNT"))).toArray(String[]::new)),
                new StringArrayHolder(getFilteredTraderUserIds()) };
    }

    // ----

    @FunctionalInterface
    private interface RowMapper<T>
    {
        T map(ResultSet row) throws SQLException;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] rows(final List<Map<String, Object>> rows, final RowMapper<T> mapper, final Class<T> type) throws SQLException
    {
        final T[] mapped = (T[]) java.lang.reflect.Array.newInstance(type, rows.size());
        for (int i = 0; i < mapped.length; i++)
        {
            mapped[i] = mapper.map(Rows.resultSet(rows.get(i)));
        }
        return mapped;
    }

    private static boolean isBlank(final String text)
    {
        return text == null || text.trim().isEmpty();
    }
}
