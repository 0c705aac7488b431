/*
 * Declares the operations a client calls on the static data server, on top of those inherited from
 * ContractRetrieverCleNego. It covers reads and saves for traders, trader groups and their INI
 * values, clients and accounts, desks, workspaces, connection objects, currencies, firms, files,
 * tick sizes, UDI folders and strategies. Many operations come in pairs where one call returns a
 * record type and another accepts the same type, so callers can read, edit and write back. Only
 * the declarations from getStoredTickSizeMap onward declare RemoteException.
 */
package com.obvevex.ostp.clientserver.staticdata;

import com.quarenia.trader.common.dico.ticksize.TickSizeTable;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.ContractSelectorSearchCriteria;
import com.syvaren.glwebtrader.contractselector.filter.FilterRule;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5ArchiveMessageHolder;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.StringArrayHolder;
import com.obvevex.ostp.clientserver.account.ClientAcc;
import com.obvevex.ostp.clientserver.account.ClientAccRecord;
import com.obvevex.ostp.clientserver.account.ClientAccType;
import com.obvevex.ostp.clientserver.admin.Desk;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.client.Client;
import com.obvevex.ostp.clientserver.client.ClientWithAccounts;
import com.obvevex.ostp.clientserver.currencynew.TradeCurrencyNewHolder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.failover.ConnectionObjectConfig;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.order.TraderLimitInfo;
import com.obvevex.ostp.clientserver.user.CommissionUserRecord;
import com.obvevex.ostp.clientserver.user.ExchangeAccountRecord;
import com.obvevex.ostp.clientserver.user.GroupVersion;
import com.obvevex.ostp.clientserver.user.RollBackGroup;
import com.obvevex.ostp.clientserver.user.Trader;
import com.obvevex.ostp.clientserver.user.TraderGroup;
import com.obvevex.ostp.clientserver.user.TraderGroupWithKeys;
import com.obvevex.ostp.clientserver.user.TraderINIKey;
import com.obvevex.ostp.clientserver.user.TraderInfoHolder;
import com.obvevex.ostp.clientserver.user.TraderRecord;
import com.obvevex.ostp.clientserver.user.UTIRecord;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.frontend.fileinfomgt.FileInfo;
import com.obvevex.ostp.frontend.fileinfomgt.FileInfoAudit;
import com.obvevex.ostp.frontend.fileinfomgt.FileInfoWithContent;
import com.obvevex.ostp.server.cache.glcontract.UDIFolder;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

/**
 * Implementations must also provide every method of ContractRetrieverCleNego.
 */
public interface StaticDataServerIF extends ContractRetrieverCleNego {
	Properties getUserSettings();
	void updateSession();
	/**
	 * There are two getInstruments overloads. This one takes an exchange plus a MarketLicsym array
	 * and returns String values. The one with only an exchange returns SLCInstrumentInfo records.
	 */
	String[] getInstruments(ObvevexExchange exchange, MarketLicsym[] markets);
	String[] getMaturities(ObvevexExchange exchange, String instrument, MarketLicsym[] markets);
	/**
	 * getClientAccProfile is overloaded: here by int trader ID with an ldap flag, and further down
	 * by account name. Both return ClientAccRecord arrays.
	 */
	ClientAccRecord[] getClientAccProfile(int traderId, boolean ldap);
	void setClientAccAlias(int clientAccID, String alias);
	TradeCurrencyInfoRecord[] getTradeCurrencyList();
	Allocation getAllocationDetail(String strategyId, boolean manualAlloc, String user, String user_code);
	ExchangeInstruction[] getExchangeInstructions();
	long getServerTime();
	Desk[]	getDesks();
	TraderRecord getTrader(String traderid);
	/**
	 * These two V5 calls take two long values and a session ID string. getV5ArchiveInstruments
	 * returns instrument records, while getV5InitialArchiveFilters returns StringArrayHolder
	 * entries.
	 */
	SLCInstrumentInfo[] getV5ArchiveInstruments(long fix,long tix,String sessionID);
	StringArrayHolder[] getV5InitialArchiveFilters(long fix,long tix,String sessionID);
	ExchangeInfo[] getExchangeInfos();
	/**
	 * getGLMarkets, getGLStrategyType and getGLFrontLegMaturities all take an exchange and a
	 * symbol. A TradeType returned by getGLStrategyType is the type getGLFrontLegMaturities
	 * expects as its third argument.
	 */
	MarketLicsym[] getGLMarkets(ObvevexExchange exchange, String symbol);
	TradeType[] getGLStrategyType(ObvevexExchange exchange, String symbol);
	String[] getGLFrontLegMaturities(ObvevexExchange exchange, String symbol, TradeType tradeType);
	TraderInfoHolder getTraderInfo(int traderID);
	TraderINIKey[] getTraderGroupINIValues(String traderGroupId);
	TraderGroupWithKeys[] getAllTraderINIValues();
	/**
	 * saveINIValues and resetINIValues both take a precedence int alongside the group. The
	 * TraderINIKey arrays read by getTraderGroupINIValues are the same type saved here.
	 */
	void saveINIValues(String traderGroupId, TraderINIKey[] traderINIKeys, int precedence);
	void saveTraderGroup(TraderGroup traderGroup);
	void removeTraderGroup(String traderGroupId);
	TraderGroup[] getTraderGroups();
	void saveTraderDetails(TraderRecord traderRecord);
	void saveTraderLimits(String traderId, TraderLimitInfo[] limits);
	int[] getTradersForGroup(String traderGroupId);
	void saveTradersForGroup(String traderGroupId, String[] tradersToApply);
	ClientAccRecord[] getClientAccProfile(String accountName);
	TraderLimitInfo[] getTraderLimits(String traderId);
	Client getClient(String clientid);
	void deleteClient(String clientSN);
	void saveClient(Client client);
	ClientAcc getClientAccount(String accountSN);
	ClientAccType[] getClientAccountTypes();
	void deleteClientAccount(String accountSN);
	void saveClientAccount(ClientAcc clientAcc);
	void resetINIValues(String groupName, int precedence);
	/**
	 * Takes trader ID strings and returns a boolean array. getLoggedInTraders returns full
	 * TraderRecord entries instead.
	 */
	boolean[] logoutTraders(String[] traderIDs);
	TraderRecord[] getLoggedInTraders();
	/**
	 * copyProfile and deleteProfile both take one flag per kind of data (revoke, reset, profile,
	 * limit, style, state) plus a description. Copy goes from one selected trader to an array of
	 * targets, while delete acts on an array of traders.
	 */
	void copyProfile(Trader selectedTrader, Trader[] targetTraders, boolean revokeCopy, boolean resetCopy,
		boolean profileCopy, boolean limitCopy, boolean styleCopy, boolean stateCopy, String description);
	void deleteProfile(Trader[] selectedTrader, boolean revokeDelete, boolean resetDelete, boolean profileDelete, boolean limitDelete,
		boolean styleDelete, boolean stateDelete, String description);
	void deleteTrader(Trader trader);
	/**
	 * There are two getClientAccounts overloads. One looks up by client ID and short name with an
	 * int fieldsToTrim. The other looks up by user prefix, user name and client with an int
	 * timeout.
	 */
	ClientWithAccounts[] getClientAccounts(String clientID, String clientSN, int fieldsToTrim);
	ClientWithAccounts[] getClientAccounts(String userPrefix, String userName, String client, int timeout);
	void saveCareOrderTraders(Trader selectedTrader, Trader[] excludedTraders, Trader[] isgroup);
	int[] getCaredForByTraders(String traderId);
	String[] getCaredForTraders();
	Trader[] getAllTraders();
	void copyUserSettings(String s, String s2);
	SLCInstrumentCodeInfo[] getInstrumentsWithName(String searchString, FilterRule searchType, boolean matchCaseI,
		ContractSelectorSearchCriteria searchCriteria);
	void addTraderAccounts(String traderId, String[] accounts);
	void removeTraderAccounts(String traderId, String[] accounts);
	void removeAllTraderAccounts(String traderId);
	void createSystemGroups();
	void createConnectionObject(ConnectionObjectConfig connectionObject);
	void saveConnectionObject(ConnectionObjectConfig connectionObject);
	void deleteConnectionObjects(ConnectionObjectConfig[] connectionObject);
	/**
	 * Connection objects are addressed by class type and object type, and getConnectionObject adds
	 * an object ID to fetch a single one. Create, save and delete all take the same
	 * ConnectionObjectConfig type.
	 */
	ConnectionObjectConfig[] getConnectionObjects(String objectClassType,
			String objectType);
	ConnectionObjectConfig getConnectionObject(String objectClassType,
			String objectType, String objectId);
	/**
	 * The load and save pairs that follow (INI settings, firms, trade currencies, commissions,
	 * UTIs, exchange accounts) each read and write the same record type.
	 */
	OracleIniSetting[] loadIniSettings();
	void saveIniSettings(OracleIniSetting[] iniSettings);
	FirmInfo[] loadFirms();
	void saveFirm(FirmInfo firm);
	TradeCurrencyNewHolder loadTradeCurrencies();
	void saveTradeCurrencies(TradeCurrencyNewHolder holder);
	void saveTraderCommissions(String traderID, CommissionUserRecord[] condensedInfo);
	CommissionUserRecord[] loadTraderCommissions(String traderID);
	public void saveUTIs(String userId, UTIRecord[] utiCondensed);
	public UTIRecord[] loadUTIs(String userId);
	/**
	 * loadRollBackGroupVersions lists GroupVersion entries for a group name. commitRollBackGroup
	 * takes that group name together with a history ID.
	 */
	public RollBackGroup[] loadRollBackGroups();
	public GroupVersion[] loadRollBackGroupVersions(String groupName);
	void commitRollBackGroup(String groupName, int historyID, String groupId);
	SLCInstrumentInfo[] getInstruments(ObvevexExchange exchange);
	void saveTraderExchangeAccounts(String traderId, ExchangeAccountRecord[] accounts);
	ExchangeAccountRecord[] loadTraderExchangeAccounts(String traderId);
	WorkspaceInfo[] loadTraderWorkspaces(String traderId, String deskId);
	/**
	 * Rename, delete and set-default each return a WorkspaceInfo array, where saving workspace
	 * content returns nothing.
	 */
	WorkspaceInfo[] renameWorkspace(String newWSName, String oldName, String traderId,String userId);
	WorkspaceInfo[] deleteWorkspace(String traderId,String name,String userId);
	WorkspaceInfo[] setDefaultWorkspace(String traderId,String userId,String name);
	void applySettingToAllGroups(String currentTraderId, String desiredSetting);
	String[] getFilteredTraderUserIds();
	void saveTradersDesks(String[] traders, String[] desks);
	void saveDesk(String deskId);
	void deleteDesk(String deskId);
	GLContractInfo[] getGLContractInfos(GLContract[] glContractInfo);
	GLContract[] getGLContracts(ObvevexExchange exch, String inst, TradeType tradeType,StrategyGroup strategyType, MarketLicsym frontLegMarket, MarketLicsym backLegMarket, String maturity);
	/**
	 * The WorkspaceX calls carry workspace content as byte arrays. loadWorkSpaceX takes an offset
	 * and a compressed int, and saveWorkspaceX takes the bytes plus an updateTS flag. History
	 * entries can be fetched by history ID or rolled back to.
	 */
	byte[] loadWorkSpaceX(String userId, String wsName,int offset, int compressed);
	void saveWorkspaceX(String userId, String workSpaceName,String defaultButton, String comments, byte[] bs, boolean updateTS);
	WorkspaceInfo[] getWorkspaceXHistory(String userId, int i);
	WorkspaceInfo[] rollbackWorkspaceX(String userId, int rollbackTo, String comment);
	byte[] getWorkspaceXByHistoryID(String userId, int historyId);
	/**
	 * Takes GLContractInfo and returns GLContract, the reverse direction of getGLContractInfos.
	 */
	public GLContract[] saveGLContractInfos(GLContractInfo[] glContracInfo);
	/**
	 * By its parameter names the range is half-open: with bounds 100 and 200, position 200 is
	 * covered and 100 is not.
	 */
	V5ArchiveMessageHolder getV5Archive(long startExclusive, long endInclusive, String key, String traderId, String op, String sessionKey);
	V5ArchiveMessageHolder getV5Audit(String traderId);
	void logout();
	/**
	 * FileInfo entries listed by getFileInfos are the type taken by deleteFileInfo,
	 * downloadFileInfo (which returns the content) and getFileInfosAudit. uploadFileInfo takes
	 * entries that already carry content.
	 */
	void deleteFileInfo(FileInfo[] fileInfos);
	FileInfo[] getFileInfos();
	FileInfoAudit[] getFileInfosAudit(FileInfo info);
	void uploadFileInfo(FileInfoWithContent[] fileInfo);
	FileInfoWithContent[] downloadFileInfo(FileInfo[] fileInfo);
	void updateFileInfo(String fileId, String commentText);
	TickSizeTable getTickSizeTable(ExchangeLicsym exchLics);
	boolean isTickSizeTableEnabled();
	/**
	 * From here to the end, every declaration throws the checked RemoteException, so callers must
	 * catch or declare it. None of the earlier ones do.
	 */
	Map getStoredTickSizeMap() throws RemoteException;
	Map getStoredTickValueMap() throws RemoteException;
	UDIFolder[] getStoredUDIFolders() throws RemoteException;
	boolean findUdiFolder(String udiFolderId) throws RemoteException;
	/**
	 * The boolean return reports success or failure, so callers should check it; a failed call
	 * to the server throws RemoteException.
	 */
	boolean createUDIFolder(String udiFolderId) throws RemoteException;
	/**
	 * Follows the same boolean-return and RemoteException contract as createUDIFolder above.
	 */
	boolean deleteUDIFolder(String udiFolderId) throws RemoteException;
	boolean renameUDIFolder(String oldUDIFolderId,String newUDIFolderId) throws RemoteException;
	/**
	 * deleteStrategy and createStrategy share one parameter list: four strings and a TradeType.
	 */
	boolean deleteStrategy(String or,String at,String orId,String gr,TradeType tradeType) throws RemoteException;
	boolean createStrategy(String or,String at,String orId,String gr,TradeType tradeType) throws RemoteException;
}
