/*
 * Builds the application's message serializers from one fixed list of classes, and exposes a
 * ProtocolVersion built from that same list. When the class is initialized, the static array is
 * filled, sorted in place with ClassNameComparator and then handed to ProtocolVersion. All of this
 * is done before the constructor or createSerializer can run. Each createSerializer call then
 * makes a new serializer for the selected type over that shared sorted array, and wraps it in
 * SynchronizedMessageSerializer when the type reports that it is not thread-safe. No instance
 * fields exist, so every result depends only on static state fixed at class initialization.
 */
package app.ui;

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
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageHolder;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.syvaren.service2.descriptor.price.clientserver.DepthFixed;
import com.syvaren.service2.descriptor.price.clientserver.PriceVol;
import com.syvaren.service2.descriptor.price.clientserver.PushDepthData;
import com.syvaren.service2.descriptor.price.clientserver.PushMarketData;
import com.syvaren.service2.descriptor.price.clientserver.PushRFQData;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnection;
import com.syvaren.service2.descriptor.price.clientserver.SLCConnectionUpdate;
import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;
import com.obvevex.ostp.client.executionbook.group.ExecutionGroupInfo;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.OracleTraderRecord;
import com.obvevex.ostp.clientserver.StringArrayHolder;
import com.obvevex.ostp.clientserver.account.ClientAcc;
import com.obvevex.ostp.clientserver.account.ClientAccRecord;
import com.obvevex.ostp.clientserver.account.ClientAccType;
import com.obvevex.ostp.clientserver.admin.Desk;
import com.obvevex.ostp.clientserver.admin.KeyValuePairStrings;
import com.obvevex.ostp.clientserver.allocation.AccountDetail;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.allocation.AllocationDetail;
import com.obvevex.ostp.clientserver.broadcaster.BroadcasterContractTimestamp;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.client.Client;
import com.obvevex.ostp.clientserver.client.ClientWithAccounts;
import com.obvevex.ostp.clientserver.contract.ContractInfo;
import com.obvevex.ostp.clientserver.currencynew.TradeCurrencyNew;
import com.obvevex.ostp.clientserver.currencynew.TradeCurrencyNewHolder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoArchive;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegArchive;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketLeg;
import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderBookPilotingMode;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.datamodel.util.ServiceInfoHolder;
import com.obvevex.ostp.clientserver.exception.AdminGatewayException;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.failover.ConnectionObjectConfig;
import com.obvevex.ostp.clientserver.failover.FailOverConfig;
import com.obvevex.ostp.clientserver.gateway.message.OMResponse;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseMessage;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBook;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;
import com.obvevex.ostp.clientserver.gateway.message.OMResponsePurge;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseServiceInfoHolder;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseStatusInfo;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseV5;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderLocation;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.SlcStrategyType;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.order.TraderLimitInfo;
import com.obvevex.ostp.clientserver.password.PasswordException;
import com.obvevex.ostp.clientserver.price.PriceServiceConfig;
import com.obvevex.ostp.clientserver.price.PriceServiceConfigItem;
import com.obvevex.ostp.clientserver.sessionmanager.exception.DuplicateSessionException;
import com.obvevex.ostp.clientserver.sessionmanager.exception.InvalidSessionException;
import com.obvevex.ostp.clientserver.settings.AccountSelectorHotkey;
import com.obvevex.ostp.clientserver.settings.AccountSelectorHotkeySettings;
import com.obvevex.ostp.clientserver.settings.ColumnFilters;
import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.GLConnection;
import com.obvevex.ostp.clientserver.settings.GlobalSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.settings.allocationprofile.AllocProfile;
import com.obvevex.ostp.clientserver.settings.allocationprofile.PTASettings;
import com.obvevex.ostp.clientserver.settings.audittrail.AuditTrailViewerSettings;
import com.obvevex.ostp.clientserver.settings.blotter.BlotterSettings;
import com.obvevex.ostp.clientserver.settings.contractviewer.TabRowSettings;
import com.obvevex.ostp.clientserver.settings.contractviewer.TabSettings;
import com.obvevex.ostp.clientserver.settings.dictionaryselector.DictionarySelectorSettings;
import com.obvevex.ostp.clientserver.settings.dictionaryselector.KOEDictionarySelectorSettings;
import com.obvevex.ostp.clientserver.settings.dictionaryselector.ToolBarSettings;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionBookWindowSettings;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionFilterOption;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionGroupType;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionSummaryType;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerCommonSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerCustomTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerOptionStrategyTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerOptionTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerTabSettingsInterface;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.StrategyViewSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.ClientFilterPanelSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookCommonSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookFilterPanelSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookIndividualSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderTreeViewerSettings;
import com.obvevex.ostp.clientserver.settings.orderbook.RowColoringMode;
import com.obvevex.ostp.clientserver.settings.orderdetails.OrderDetailSettings;
import com.obvevex.ostp.clientserver.settings.positionviewer.PositionViewerSettings;
import com.obvevex.ostp.clientserver.settings.profitlossviewer.ProfitLossCSVExportSettings;
import com.obvevex.ostp.clientserver.settings.profitlossviewer.ProfitLossViewerSettings;
import com.obvevex.ostp.clientserver.settings.tradetypefilterpanel.OptionStrategyTypeFilterSettings;
import com.obvevex.ostp.clientserver.settings.tradetypefilterpanel.TradeTypeFilterSettings;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ThresholdsInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerKeyValuePair;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerMetalColourSettings;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;
import com.obvevex.ostp.clientserver.staticdata.ExchangeInstruction;
import com.obvevex.ostp.clientserver.staticdata.FirmInfo;
import com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor;
import com.obvevex.ostp.clientserver.staticdata.GLContractLeg;
import com.obvevex.ostp.clientserver.staticdata.OracleIniSetting;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentCodeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfoRecord;
import com.obvevex.ostp.clientserver.staticdata.exception.login.AccountDisabledStaticDataLoginException;
import com.obvevex.ostp.clientserver.staticdata.exception.login.AlreadyLoggedOnStaticDataLoginException;
import com.obvevex.ostp.clientserver.staticdata.exception.login.AttemptsExceededStaticDataLoginException;
import com.obvevex.ostp.clientserver.staticdata.exception.login.InvalidCredentialsStaticDataLoginException;
import com.obvevex.ostp.clientserver.staticdata.exception.login.InvalidPrivilegesStaticDataLoginException;
import com.obvevex.ostp.clientserver.staticdata.exception.login.PasswordExpiredStaticDataLoginException;
import com.obvevex.ostp.clientserver.staticdata.exception.login.StaticDataLoginException;
import com.obvevex.ostp.clientserver.user.CommissionUserRecord;
import com.obvevex.ostp.clientserver.user.ExchangeAccountRecord;
import com.obvevex.ostp.clientserver.user.GroupVersion;
import com.obvevex.ostp.clientserver.user.RollBackGroup;
import com.obvevex.ostp.clientserver.user.Trader;
import com.obvevex.ostp.clientserver.user.TraderGroup;
import com.obvevex.ostp.clientserver.user.TraderGroupWithKeys;
import com.obvevex.ostp.clientserver.user.TraderINIKey;
import com.obvevex.ostp.clientserver.user.TraderINISection;
import com.obvevex.ostp.clientserver.user.TraderInfoHolder;
import com.obvevex.ostp.clientserver.user.TraderKeySet;
import com.obvevex.ostp.clientserver.user.TraderRecord;
import com.obvevex.ostp.clientserver.user.UTIRecord;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.frontend.fileinfomgt.FileInfo;
import com.obvevex.ostp.frontend.fileinfomgt.FileInfoAudit;
import com.obvevex.ostp.frontend.fileinfomgt.FileInfoWithContent;
import com.obvevex.ostp.server.cache.glcontract.ContractDetailsFolder;
import com.obvevex.ostp.server.cache.glcontract.TickValueStatic;
import com.obvevex.ostp.server.cache.glcontract.UDIFolder;
import com.obvevex.ostp.utils.status.StatusInfo;
import com.obvevex.ostp.utils.status.StatusInfoHolder;
import com.caldalix.valdilator.common.message.external.app.broadcaster.TransportMessageContractUpdate;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionMessage;
import com.caldalix.valdilator.common.message.external.app.broadcasterservice.BroadcasterSubscriptionUser;
import com.caldalix.valdilator.common.message.external.app.ordermanager.GetAllOrders;
import com.caldalix.valdilator.common.message.external.app.ordermanager.SendV5Message;
import com.caldalix.valdilator.common.message.external.app.ordermanager.TransportMessageOM;
import com.caldalix.valdilator.common.message.external.app.priceservice.PsSubscriptionMessage;
import com.caldalix.valdilator.common.message.external.app.priceservice.TransportMesasgePriceServiceReply;
import com.caldalix.valdilator.common.message.external.app.testservice.TransportMessageUser;
import com.caldalix.valdilator.common.message.external.test.TransportMessageTest;
import com.caldalix.valdilator.common.message.external.test.TransportMessageTest2;
import com.caldalix.valdilator.common.message.external.test.TransportMessageTest3;
import com.caldalix.valdilator.rpc.TransportMessageRpcException;
import com.caldalix.valdilator.rpc.TransportMessageRpcRequest;
import com.caldalix.valdilator.rpc.TransportMessageRpcResponse;

import java.awt.Color;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The javax.inject singleton scope gives one instance per injector. Since the class holds no
 * per-instance state, the scope does not change what callers get: each createSerializer call still
 * returns a freshly built serializer.
 */
@Singleton
public final class SerializerProvider implements SerializerFactory {
   /**
    * The set of classes given to the Kryo serializer and used to build registry. Element types and
    * their array types are listed as separate entries, as with OrderInfo and OrderInfo[]. Nested
    * enums such as StatusInfo.Status also have their own entries, as do exceptions together with
    * StackTraceElement and its array, plain JDK types, and the interfaces Set, List and Map.
    * Listing order here does not decide the final order, because the static block sorts the array
    * before either use. Adding or removing an entry changes both the serializer's class list and
    * the array registry is built from.
    */
   private static final Class[] serializableClasses = new Class[]{
           CleNego.class,
           PushRFQData.class,
           TransportMessageRpcException.class,
           SendV5Message.class,
           TransportMessageTest.class,
           TransportMessageTest.TestEnum.class,
           TransportMessageUser.class,
           TransportMessageTest2.class,
           TransportMessageTest3.class,
           byte[].class,
           byte[][].class,
           Integer[].class,
           String[].class,
           PushMarketData.class,
           PushMarketData[].class,
           PushDepthData.class,
           SLCConnectionUpdate.class,
           SLCConnectionUpdate[].class,
           StatusInfo.class,
           StatusInfo[].class,
           StatusInfo.Status.class,
           StatusInfoHolder.class,
           StatusInfoHolder[].class,
           PsSubscriptionMessage.class,
           PsSubscriptionMessage.Type.class,
           SubscriptionInfo.class,
           SubscriptionInfo[].class,
           TransportMesasgePriceServiceReply.class,
           TradeType.class,
           ObvevexExchange.class,
           ObvevexExchange[].class,
           GLContract.class,
           SLCConnection.class,
           DepthFixed.class,
           DepthFixed[].class,
           PriceVol.class,
           PriceVol[].class,
           TransportMessageOM.class,
           OMResponse.class,
           OMResponseMessage.class,
           OMResponseOrderBook.class,
           OMResponseOrderBookEnd.class,
           OMResponsePurge.class,
           OMResponseServiceInfoHolder.class,
           OMResponseStatusInfo.class,
           OMResponseV5.class,
           CreateRFQ.class,
           CreateMarketRequest.class,
           CreateMarketLeg.class,
           CreateMarketLeg[].class,
           int[].class,
           Allocation.class,
           BuySell.class,
           OrderInfo.class,
           OrderInfo[].class,
           LegInfo.class,
           LegInfo[].class,
           FillInfo.class,
           FillInfo[].class,
           Date.class,
           AccountDetail.class,
           AccountDetail[].class,
           AllocationDetail.class,
           AllocationDetail[].class,
           OrderStatus.class,
           OrderLocation.class,
           OrderValidity.class,
           Modality.class,
           TypeValeur.class,
           ClearingKeyValue.class,
           ClearingKeyValue[].class,
           Properties.class,
           ClearingFieldType.class,
           GetAllOrders.class,
           FilterRule.class,
           ServiceInfoHolder.class,
           RoutingDestination.class,
           RoutingDestination[].class,
           RoutingType.class,
           TransportMessageRpcRequest.class,
           TransportMessageRpcResponse.class,
           Object[].class,
           Exception.class,
           IOException.class,
           RuntimeException.class,
           StackTraceElement.class,
           StackTraceElement[].class,
           AccountDisabledStaticDataLoginException.class,
           AccountSelectorHotkeySettings.class,
           AccountSelectorHotkey[].class,
           AccountSelectorHotkey.class,
           AdminGatewayException.class,
           AllocProfile.class,
           AlreadyLoggedOnStaticDataLoginException.class,
           GLContractInfo[].class,
           GLContractInfo.class,
           GLContractInfoArchive[].class,
           GLContractInfoArchive.class,
           GLContractInfoLegArchive[].class,
           GLContractInfoLegArchive.class,
           AttemptsExceededStaticDataLoginException.class,
           AuditTrailViewerSettings.class,
           BlotterSettings.class,
           TableSettings.class,
           ColumnSettings[].class,
           ColumnSettings.class,
           ColumnFilters[].class,
           ColumnFilters.class,
           StringBuffer.class,
           Client.class,
           ClearingExchangeField[].class,
           ClearingExchangeField.class,
           ClientAccRecord[].class,
           ClientWithAccounts.class,
           ClientAcc[].class,
           ClientAcc.class,
           ClientWithAccounts[].class,
           Client[].class,
           CommissionUserRecord[].class,
           ConnectionObjectConfig.class,
           ContractSelectorSearchCriteria.class,
           KeyValuePairStrings[].class,
           KeyValuePairStrings.class,
           ConnectionObjectConfig[].class,
           ContractIdTag[].class,
           ContractIdTag.class,
           TabSettings[].class,
           TabSettings.class,
           Desk[].class,
           Desk.class,
           DictionarySelectorSettings.class,
           ToolBarSettings.class,
           DuplicateSessionException.class,
           ExchangeAccountRecord[].class,
           ExchangeInfo.class,
           ExchangeInfo[].class,
           ExchangeInstruction[].class,
           ExecutionBookWindowSettings.class,
           PilotMode.class,
           ExecutionGroupInfo.class,
           ExecutionGroupType.class,
           ExecutionSummaryType.class,
           ExecutionFilterOption.class,
           FailOverConfig.class,
           FailOverConfig.FailOverConnectionTypes.class,
           GLConnection.class,
           GLContractDescriptor[].class,
           GLContractLeg[].class,
           GLContractLeg.class,
           ExchangeLicsym.class,
           GLContractInfoLeg[].class,
           GLContractInfoLeg.class,
           ContractInfo.class,
           GLContract[].class,
           GatewayException.class,
           GlobalSettings.class,
           GroupVersion[].class,
           InstrumentViewerCommonSettings.class,
           InstrumentViewerCustomTabSettings.class,
           InstrumentViewerRowSettings[].class,
           InstrumentViewerRowSettings.class,
           InstrumentViewerColourSettings.class,
           InstrumentViewerTabSettingsInterface[].class,
           InstrumentViewerTabSettingsInterface.class,
           InstrumentViewerTabSettings.class,
           OptionStrategyTypeFilterSettings.class,
           InstrumentViewerOptionStrategyTabSettings.class,
           InstrumentViewerOptionTabSettings.class,
           StrategyViewSettings.class,
           InstrumentViewerSettings.class,
           InstrumentViewerIndividualSettings[].class,
           InstrumentViewerIndividualSettings.class,
           TradeTypeFilterSettings.class,
           InvalidCredentialsStaticDataLoginException.class,
           InvalidPrivilegesStaticDataLoginException.class,
           InvalidSessionException.class,
           KOEDictionarySelectorSettings.class,
           MarketLicsym.class,
           MarketLicsym[].class,
           OracleIniSetting[].class,
           OracleTraderRecord.class,
           OrderBookCommonSettings.class,
           OrderBookTabSettings[].class,
           OrderBookTabSettings.class,
           OrderBookSettings.class,
           OrderBookIndividualSettings[].class,
           OrderBookIndividualSettings.class,
           OrderTreeViewerSettings.class,
           OrderBookFilterPanelSettings.class,
           ClientFilterPanelSettings.class,
           OrderBookTabType.class,
           WindowSettings.class,
           OrderDetailSettings.class,
           RowColoringMode.class,
           PTASettings.class,
           PasswordException.class,
           PasswordException.Type.class,
           PasswordExpiredStaticDataLoginException.class,
           PositionViewerSettings.class,
           PriceServiceConfig.class,
           PriceServiceConfig[].class,
           PriceServiceConfigItem[].class,
           PriceServiceConfigItem.class,
           ProfitLossCSVExportSettings.class,
           ProfitLossViewerSettings.class,
           RemoteException.class,
           RollBackGroup[].class,
           GroupVersion.class,
           SLCInstrumentInfo[].class,
           SLCInstrumentCodeInfo[].class,
           SQLException.class,
           StaticDataLoginException.class,
           String.class,
           StringArrayHolder[].class,
           TradeCurrencyInfoRecord[].class,
           TradeCurrencyNewHolder.class,
           TradeCurrencyNew[].class,
           TradeCurrencyNew.class,
           TradeType[].class,
           TradeViewerSettings.class,
           Trader.class,
           Trader[].class,
           OracleTraderRecord[].class,
           TraderGroupWithKeys.class,
           TraderINIKey[].class,
           TraderINIKey.class,
           TraderGroupWithKeys[].class,
           TraderInfoHolder.class,
           TraderGroup[].class,
           TraderGroup.class,
           TraderINISection[].class,
           TraderINISection.class,
           TraderKeySet[].class,
           TraderKeySet.class,
           TraderLimitInfo[].class,
           TraderRecord.class,
           TraderRecord[].class,
           UTIRecord[].class,
           WorkspaceInfo[].class,
           boolean[].class,
           TraderLimitInfo.class,
           WorkspaceInfo.class,
           Timestamp.class,
           SLCInstrumentInfo.class,
           SLCInstrumentCodeInfo.class,
           ClientAccRecord.class,
           TradeCurrencyInfoRecord.class,
           ClientAccType.class,
           ClientAccType[].class,
           OracleIniSetting.class,
           FirmInfo[].class,
           FirmInfo.class,
           OmsOperation.class,
           ExchangeInstruction.class,
           GLContractDescriptor.class,
           UTIRecord.class,
           CommissionUserRecord.class,
           StringArrayHolder.class,
           ExchangeAccountRecord.class,
           RollBackGroup.class,
           TabRowSettings.class,
           Settings.class,
           ThresholdsInfo.class,
           SlcStrategyType.class,
           TradeViewerMetalColourSettings.class,
           StrategyGroup.class,
           TradeViewerKeyValuePair.class,
           TradeViewerKeyValuePair[].class,
           TabRowSettings[].class,
           Settings[].class,
           DictionarySubscriptionInfo.class,
           BroadcasterSubscriptionMessage.class,
           TransportMessageContractUpdate.class,
           BroadcasterContractTimestamp.class,
           BroadcasterSubscriptionUser.class,
           Color.class,
           Double.class,
           BigDecimal.class,
           BigInteger.class,
           Integer.class,
           Character.class,
           Set.class,
           List.class,
           char[].class,
           V5MessageHolder.class,
           V5MessageHolder[].class,
           V5ArchiveMessage.class,
           V5ArchiveMessage[].class,
           V5ArchiveMessageHolder.class,
           FileInfo.class,
           FileInfo[].class,
           FileInfoWithContent.class,
           FileInfoWithContent[].class,
           FileInfoAudit.class,
           FileInfoAudit[].class,
           TickSizeTable.class,
           TickSizeTableItem.class,
           TickSizeTableItem[].class,
           OrderBookPilotingMode.class,
           TickValueStatic.class,
           UDIFolder.class,
           ContractDetailsFolder.class,
           UDIFolder[].class,
           ContractDetailsFolder[].class,
           Hashtable.class,
           Map.class
   };
   /**
    * Assigned once, in the static block, only after the array has been sorted, so any reader sees
    * it built from the sorted order. Being public and static, it can be read without creating an
    * instance, which triggers class initialization first.
    */
   public static final ProtocolVersion registry;

   /**
    * A no-argument constructor marked for injection so the container can create the factory. It
    * has nothing to set up, because all the state it relies on is static and is ready before any
    * instance exists.
    */
   @Inject
   public SerializerProvider() {
   }

   /**
    * Returns a new MessageSerializer on every call, so the caller owns it. The path is: pick the
    * serializer type, build the matching serializer, then decide whether to wrap it for thread
    * safety.
    */
   @Override
   public final MessageSerializer createSerializer(boolean synchronize) {
      // The type is fixed here, so tracing the switch below leads to the KRYO case. The
      // isThreadSafe check further down is also asked of this same constant. Changing this
      // constant is what selects a different branch and possibly a different wrapping decision.
      SerializerType type = SerializerType.KRYO;
      // A local reference to the same static array object, not a new list. By the time any
      // instance method runs, the static block has already sorted that array in place.
      Class[] classes = serializableClasses;
      // Left unassigned on purpose. Every case of the switch either assigns it or throws, which
      // the Java definite-assignment rules require before the wrap check and the return can read
      // it.
      MessageSerializer serializer;
      // The switch is over the local SerializerType value. Each case must end in a break or a
      // throw so that exactly one serializer is built per call.
      switch(type) {
      // The Kryo path is the only one that receives the class array. So the content and sorted
      // order of serializableClasses matter only for serializers built through this case.
      case KRYO:
         serializer = new KryoMessageSerializer(classes);
         break;
      // The XStream serializer is built without any class list. On this path the array and its
      // sorted order play no part, although registry is still built from them.
      case XSTREAM:
         serializer = new XStreamMessageSerializer();
         break;
      // Besides covering any constant without its own case, this branch is needed for definite
      // assignment: without it, serializer could be unassigned when read below. The message is
      // "unknown type: " followed by the string form of type.
      default:
         throw new IllegalArgumentException(new StringBuilder("unknown type: ").append(type).toString());
      }

      // wrapping is always enabled; the argument is not consulted
      int wrapUnsafe = 1;
      // wrapUnsafe is set to 1 just above, so this condition reduces to !type.isThreadSafe(). For
      // example, with type KRYO: if isThreadSafe() returns false, the Kryo serializer is placed
      // inside a SynchronizedMessageSerializer; if it returns true, the bare Kryo serializer is
      // returned. Only the type decides, never the serializer instance.
      if(wrapUnsafe != 0 && !type.isThreadSafe()) {
         serializer = new SynchronizedMessageSerializer(serializer);
      }

      // The result is either the bare serializer or its synchronized wrapper. Callers see only the
      // MessageSerializer interface and cannot tell which one they got from the static type.
      return serializer;
   }

   static {
      // Static blocks run in textual order after the field initializers, so the array is already
      // fully populated here. Sorting in place reorders the very array object that
      // createSerializer passes on, so registry and every serializer share one ordering. Two
      // listings of the same classes in different orders therefore end up as the same sequence, as
      // long as ClassNameComparator orders consistently. If the comparator throws, class
      // initialization fails with ExceptionInInitializerError and the class cannot be used.
      Arrays.sort(serializableClasses, new ClassNameComparator());
      // Must come after the sort. If the two lines were swapped, registry would be built from the
      // unsorted listing order, while every Kryo serializer made later would receive the sorted
      // one.
      registry = new ProtocolVersion(serializableClasses);
   }
}
