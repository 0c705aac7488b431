/*
 * Gathers the attributes of an order and copies each into a freshly created OrderInfo when build
 * is called. Only the leg array and the contract have setters, so every other field reaches
 * OrderInfo with Java's default value: null for objects and boxed numbers, 0 for ints, 0.0 for
 * doubles and false for isParent. build writes each field in turn, mostly by direct assignment and
 * for five of them through OrderInfo setters. The builder keeps its state, so repeated builds give
 * separate OrderInfo objects that share the same array, Date and Properties references.
 */
package com.obvevex.ostp.clientserver.order;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.util.Date;
import java.util.Properties;

public final class OrderInfoBuilder {
    /**
     * Account and identity text fields; all are copied by reference with no trimming or format
     * checks.
     */
    private String account;
    private String mifidClientIDCode;
    private String changeTrader;
    private String deskDescription;
    private String exchangeOrderId;
    private String exchangeOrderId2;
    private String exchangeOrderId3;
    private String institution;
    /**
     * Array of legs; each element can be produced by LegInfoBuilder.build. The builder stores the
     * array itself, so changing an element or slot after setLegInfo changes the legs of every
     * OrderInfo built from it, before or after the change.
     */
    private LegInfo[] legInfo;
    private String globalSLEOrderId;
    private String vtlFreeTextOrderId1027;
    private String originator;
    private String parentOrderId;
    /**
     * Primitive boolean, so it reaches OrderInfo as false when untouched.
     */
    private boolean isParent;
    private String originNode;
    private String originSubNode;
    private String clientAppliId;
    /**
     * Enum-typed and other object fields such as this stay null when unset; build does not
     * substitute any default status.
     */
    private OrderStatus orderStatus;
    /**
     * Date values are held by reference; build passes the same Date object, so mutating it later
     * also changes the built order.
     */
    private Date untilDateTime;
    private Date triggerValidityDate;
    private String currentOwner;
    private String special;
    private String salesInstruction;
    private String dealingInstruction;
    private String settlementInstruction;
    private String internalInstruction;
    private Date creationDateTime;
    private Date gmtTimeOfMessageOriginationFromClient;
    private Date lastChangeDateTime;
    private int openCloseInd;
    /**
     * Prices that may be absent use Double, so null means no price while 0.0 is a real value;
     * compare workPrice, a primitive double that cannot express "no price".
     */
    private Double limitPrice;
    private Double triggerPrice;
    private Double triggerPrice2;
    /**
     * Order size in lots; nothing ties it to cumulQty or remainQty, which are stored
     * independently.
     */
    private int orderLots;
    private BuySell orderBuySell;
    private GLContract glContract;
    private OrderLocation orderLocation;
    private OrderValidity orderValidity;
    private TriggerValidity triggerValidity;
    private String triggerExternal;
    private int localInformation;
    private String subStatus;
    private String rejectCode;
    private String exchMessage;
    private String elimMessage;
    private String triggerList;
    /**
     * The regulatory id and its list are separate strings; build keeps both and does not derive
     * one from the other.
     */
    private String algoRegulatoryID;
    private String algoRegulatoryIdList;
    private int typeValeur;
    private Modality modality;
    private String workList;
    private int workQty;
    /**
     * Trigger and iceberg quantities and delays are ints with no builder-side bounds; a 0 here
     * cannot be told apart from a value left unset.
     */
    private int triggerMinQty;
    private int triggerQuantity1;
    private int triggerQuantity2;
    private int icebergMinDelay;
    private int icebergMaxDelay;
    private int triggerInitDispQty;
    /**
     * Filled and remaining quantities are separate ints; build copies them as they are and never
     * recomputes one from the other or from orderLots.
     */
    private int cumulQty;
    private int remainQty;
    /**
     * index and absoluteIndex are independent ints; build copies each without relating them.
     */
    private int index;
    private int absoluteIndex;
    private int noUti;
    private int exchMessageType;
    /**
     * Time and date values from here on are kept as String, unlike the Date fields above; build
     * copies them without parsing, so their text format is whatever the caller supplies.
     */
    private String triggerTime;
    private int triggerDelay;
    private String triggerGlidmnemo;
    private String triggerExchMessageCode;
    private double triggerStopGap;
    private double triggerLimitGap;
    private String workGlidmnemo;
    private int workReferencePrice;
    private double workPrice;
    /**
     * Boxed like limitPrice, so a missing gap stays null, while the neighbouring work prices are
     * primitive doubles that default to 0.0.
     */
    private Double workPriceGap;
    private double workMaxLimitPrice;
    private int workTypeMinVar;
    private int workPriceGapType;
    private int workMaxUpdateDelay;
    private String workStartDate;
    private String workEndDate;
    private int workNumberOfWaves;
    private double workPercentVolume;
    private int workChildMinQuantity;
    private int clientFreeInt4;
    private String clientFreeDateTime1;
    private String clientFreeDateTime2;
    private String originatorCountry;
    private String originatorState;
    private String prevClientRefId;
    /**
     * Previous and current client reference ids are kept side by side; build does not move the
     * current one into the previous slot.
     */
    private String currentClientRefId;
    private String hubRef;
    private int orderApplicationFlag;
    private String orderApplicationFlagTime;
    private String ton;
    private int workDoNotExceedRef;
    private double workMinVar;
    private int workScope;
    private int triggerPosition;
    private String exchangeFreeField1;
    private int handlingInstruction;
    private String clientFreeField2;
    private int clientFreeInt2;
    /**
     * Free double slots default to 0.0, so an unset slot and a real zero look the same in
     * OrderInfo.
     */
    private double clientFreeDouble4;
    private double clientFreeDouble5;
    private double clientFreeDouble6;
    private double clientFreeDouble7;
    private int clientFreeInt1;
    private int clientFreeInt5;
    private String clientFreeString1;
    private String algoFreeText1;
    private int computeMethod;
    private String underlyingGlidmnemo;
    private double underlyingPrice;
    private int orderTypeByOrig;
    private double avgFillPrice;
    /**
     * Shared array reference, as with legInfo; no copy is made of the clearing keys.
     */
    private ClearingKeyValue[] clearingKeys;
    private String allocClientId;
    private String allocAccountId;
    private int allocStatusId;
    private int clientModality;
    private int clientOrderStatus;
    private int userDealer;
    private int userSales;
    private String accountId;
    private String accountShortId;
    /**
     * Working and pending quantities are stored apart from cumulQty and remainQty; nothing here
     * keeps them in step.
     */
    private int quantityWorking;
    private int quantityPending;
    private int typeMessage;
    private String pwd;
    private String packageId;
    private int complementaryTradeType;
    private String subNegociationCode;
    private String gmtTriggerDateTime;
    private String gmtStartTime;
    private String gmtEndTime;
    /**
     * Text in the format OmsEventUtil reads: "CANCEL", or a volume, a pipe and an "AMEND - "
     * change list such as "12|AMEND - Vol: 12 (10)". It is copied unchanged, so
     * OmsEventUtil.getOmsEvent on the built order sees exactly this value.
     */
    private String omsEventValue;
    private String orderDestination;
    private int tradingPhase;
    private double worseBounds;
    private double betterBounds;
    private int strategyMinimumQty;
    private int maxUnbalPct;
    private int executionBalance;
    private int balancingLegBehavior;
    private int comboUnbalancedBehaviour;

    /**
     * These fields are copied like the rest with no check against orderStatus.
     */
    private String execId;
    private String message;
    private int typeReply;
    private int allocationType;
    private String status;
    /**
     * Properties object handed over by reference; entries added later are visible through the
     * built order.
     */
    private Properties atdlProperties;
    private String counterpartMember;
    private String counterpartTraderId;
    private String counterpartAccount;

    private int classOrder;
    private int exerciseStyle;
    /**
     * Boxed so an absent strike stays null rather than 0.0.
     */
    private Double strike;
    private int contractType;
    private String couponMaturityDate;
    private String versionNumberOfOption;
    private int settlementType;

    private String otcAgreementTime;
    private int autoCreateEDAOrder;

    /**
     * Decision-maker types and ids come in separate int and String fields; build copies each field
     * on its own, so a type without an id, or the reverse, passes through.
     */
    private int userExecDecisionMakerType;
    private String userExecDecisionMakerID;
    private int userInvestDecisionMakerType;
    private String userInvestDecisionMakerID;
    private int commodityRiskIndicator;
    private String investmentDecisionAlgoId;
    private int serverExecutionDecisionMakerType;
    private int serverInvestmentDecisionMakerType;
    private String exchangeInvestmentDecisionMakerId;
    private String exchangeExecutionDecisionMakerId;
    private String serverExecutionDecisionMakerId;
    private String serverInvestmentDecisionMakerId;
    private int directElectronicAccess;
    private int mIFIDClientCodeType;
    private int clientRoleQualifier;
    /**
     * These two are Integer, so unset means null; the int fields around them default to 0 instead.
     */
    private Integer delayPublication;
    private Integer orderPurpose;

    /**
     * Stores the caller's array without copying; passing null leaves OrderInfo.legInfo null after
     * build.
     */
    public final OrderInfoBuilder setLegInfo(LegInfo[] legInfo) {
        this.legInfo = legInfo;
        return this;
    }

    /**
     * The only other setter; the contract reference is stored as given, and null is accepted.
     */
    public final OrderInfoBuilder setGlContract(GLContract glContract) {
        this.glContract = glContract;
        return this;
    }

    /**
     * Every field is written, so any value that OrderInfo's constructor or field initialisers give
     * a field is overwritten with this builder's value, including defaults such as null or 0.
     */
    public final OrderInfo build() {
        OrderInfo info = new OrderInfo();
        info.account = this.account;
        info.mifidClientIDCode = this.mifidClientIDCode;
        info.changeTrader = this.changeTrader;
        info.deskDescription = this.deskDescription;
        info.exchangeOrderId = this.exchangeOrderId;
        info.exchangeOrderId2 = this.exchangeOrderId2;
        info.exchangeOrderId3 = this.exchangeOrderId3;
        info.institution = this.institution;
        info.legInfo = this.legInfo;
        info.globalSLEOrderId = this.globalSLEOrderId;
        info.vtlFreeTextOrderId1027 = this.vtlFreeTextOrderId1027;
        info.originator = this.originator;
        info.parentOrderId = this.parentOrderId;
        info.isParent = this.isParent;
        info.originNode = this.originNode;
        info.originSubNode = this.originSubNode;
        info.clientAppliId = this.clientAppliId;
        info.orderStatus = this.orderStatus;
        info.untilDateTime = this.untilDateTime;
        // Goes through OrderInfo's setter instead of a direct write, as do the four instruction
        // fields below, so whatever that setter does also runs at build time; replacing these
        // calls with field assignments would skip it.
        info.setTriggerValidityDate(this.triggerValidityDate);
        info.currentOwner = this.currentOwner;
        info.special = this.special;
        // Called with null when the instruction was never set, since the builder has no setter for
        // it.
        info.setSalesInstruction(this.salesInstruction);
        info.setDealingInstruction(this.dealingInstruction);
        info.setSettlementInstruction(this.settlementInstruction);
        info.setInternalInstruction(this.internalInstruction);
        info.creationDateTime = this.creationDateTime;
        info.gmtTimeOfMessageOriginationFromClient = this.gmtTimeOfMessageOriginationFromClient;
        info.lastChangeDateTime = this.lastChangeDateTime;
        info.openCloseInd = this.openCloseInd;
        info.limitPrice = this.limitPrice;
        info.triggerPrice = this.triggerPrice;
        info.triggerPrice2 = this.triggerPrice2;
        info.orderLots = this.orderLots;
        info.orderBuySell = this.orderBuySell;
        // Contract and side are independent fields; build pairs nothing and checks neither for
        // null.
        info.glContract = this.glContract;
        info.orderLocation = this.orderLocation;
        info.orderValidity = this.orderValidity;
        info.triggerValidity = this.triggerValidity;
        info.triggerExternal = this.triggerExternal;
        info.localInformation = this.localInformation;
        info.subStatus = this.subStatus;
        info.rejectCode = this.rejectCode;
        info.exchMessage = this.exchMessage;
        info.elimMessage = this.elimMessage;
        info.triggerList = this.triggerList;
        info.algoRegulatoryID = this.algoRegulatoryID;
        info.algoRegulatoryIdList = this.algoRegulatoryIdList;
        info.typeValeur = this.typeValeur;
        info.modality = this.modality;
        info.workList = this.workList;
        info.workQty = this.workQty;
        info.triggerMinQty = this.triggerMinQty;
        info.triggerQuantity1 = this.triggerQuantity1;
        info.triggerQuantity2 = this.triggerQuantity2;
        info.icebergMinDelay = this.icebergMinDelay;
        info.icebergMaxDelay = this.icebergMaxDelay;
        info.triggerInitDispQty = this.triggerInitDispQty;
        info.cumulQty = this.cumulQty;
        info.remainQty = this.remainQty;
        info.index = this.index;
        info.absoluteIndex = this.absoluteIndex;
        info.noUti = this.noUti;
        info.exchMessageType = this.exchMessageType;
        info.triggerTime = this.triggerTime;
        info.triggerDelay = this.triggerDelay;
        info.triggerGlidmnemo = this.triggerGlidmnemo;
        info.triggerExchMessageCode = this.triggerExchMessageCode;
        info.triggerStopGap = this.triggerStopGap;
        info.triggerLimitGap = this.triggerLimitGap;
        info.workGlidmnemo = this.workGlidmnemo;
        info.workReferencePrice = this.workReferencePrice;
        info.workPrice = this.workPrice;
        info.workPriceGap = this.workPriceGap;
        info.workMaxLimitPrice = this.workMaxLimitPrice;
        info.workTypeMinVar = this.workTypeMinVar;
        info.workPriceGapType = this.workPriceGapType;
        info.workMaxUpdateDelay = this.workMaxUpdateDelay;
        info.workStartDate = this.workStartDate;
        info.workEndDate = this.workEndDate;
        info.workNumberOfWaves = this.workNumberOfWaves;
        info.workPercentVolume = this.workPercentVolume;
        info.workChildMinQuantity = this.workChildMinQuantity;
        info.clientFreeInt4 = this.clientFreeInt4;
        info.clientFreeDateTime1 = this.clientFreeDateTime1;
        info.clientFreeDateTime2 = this.clientFreeDateTime2;
        info.originatorCountry = this.originatorCountry;
        info.originatorState = this.originatorState;
        info.prevClientRefId = this.prevClientRefId;
        info.currentClientRefId = this.currentClientRefId;
        info.hubRef = this.hubRef;
        info.orderApplicationFlag = this.orderApplicationFlag;
        info.orderApplicationFlagTime = this.orderApplicationFlagTime;
        info.ton = this.ton;
        info.workDoNotExceedRef = this.workDoNotExceedRef;
        info.workMinVar = this.workMinVar;
        info.workScope = this.workScope;
        info.triggerPosition = this.triggerPosition;
        info.exchangeFreeField1 = this.exchangeFreeField1;
        info.handlingInstruction = this.handlingInstruction;
        info.clientFreeField2 = this.clientFreeField2;
        info.clientFreeInt2 = this.clientFreeInt2;
        info.clientFreeDouble4 = this.clientFreeDouble4;
        info.clientFreeDouble5 = this.clientFreeDouble5;
        info.clientFreeDouble6 = this.clientFreeDouble6;
        info.clientFreeDouble7 = this.clientFreeDouble7;
        info.clientFreeInt1 = this.clientFreeInt1;
        info.clientFreeInt5 = this.clientFreeInt5;
        info.clientFreeString1 = this.clientFreeString1;
        info.algoFreeText1 = this.algoFreeText1;
        info.computeMethod = this.computeMethod;
        info.underlyingGlidmnemo = this.underlyingGlidmnemo;
        info.underlyingPrice = this.underlyingPrice;
        info.orderTypeByOrig = this.orderTypeByOrig;
        info.avgFillPrice = this.avgFillPrice;
        info.clearingKeys = this.clearingKeys;
        info.allocClientId = this.allocClientId;
        info.allocAccountId = this.allocAccountId;
        info.allocStatusId = this.allocStatusId;
        info.clientModality = this.clientModality;
        info.clientOrderStatus = this.clientOrderStatus;
        info.userDealer = this.userDealer;
        info.userSales = this.userSales;
        info.accountId = this.accountId;
        info.accountShortId = this.accountShortId;
        info.quantityWorking = this.quantityWorking;
        info.quantityPending = this.quantityPending;
        info.typeMessage = this.typeMessage;
        info.pwd = this.pwd;
        info.packageId = this.packageId;
        info.complementaryTradeType = this.complementaryTradeType;
        info.subNegociationCode = this.subNegociationCode;
        info.gmtTriggerDateTime = this.gmtTriggerDateTime;
        info.gmtStartTime = this.gmtStartTime;
        info.gmtEndTime = this.gmtEndTime;
        // Assigned directly, so OmsEventUtil.hasOmsEvent reports true for the built order only if
        // this value is not blank.
        info.omsEventValue = this.omsEventValue;
        info.orderDestination = this.orderDestination;
        info.tradingPhase = this.tradingPhase;
        info.worseBounds = this.worseBounds;
        info.betterBounds = this.betterBounds;
        info.strategyMinimumQty = this.strategyMinimumQty;
        info.maxUnbalPct = this.maxUnbalPct;
        info.executionBalance = this.executionBalance;
        info.balancingLegBehavior = this.balancingLegBehavior;
        info.comboUnbalancedBehaviour = this.comboUnbalancedBehaviour;
        info.execId = this.execId;
        info.message = this.message;
        info.typeReply = this.typeReply;
        info.allocationType = this.allocationType;
        info.status = this.status;
        info.atdlProperties = this.atdlProperties;
        info.counterpartMember = this.counterpartMember;
        info.counterpartTraderId = this.counterpartTraderId;
        info.counterpartAccount = this.counterpartAccount;
        info.classOrder = this.classOrder;
        info.exerciseStyle = this.exerciseStyle;
        info.strike = this.strike;
        info.contractType = this.contractType;
        info.couponMaturityDate = this.couponMaturityDate;
        info.versionNumberOfOption = this.versionNumberOfOption;
        info.settlementType = this.settlementType;
        info.otcAgreementTime = this.otcAgreementTime;
        info.autoCreateEDAOrder = this.autoCreateEDAOrder;
        info.userExecDecisionMakerType = this.userExecDecisionMakerType;
        info.userExecDecisionMakerID = this.userExecDecisionMakerID;
        info.userInvestDecisionMakerType = this.userInvestDecisionMakerType;
        info.userInvestDecisionMakerID = this.userInvestDecisionMakerID;
        info.commodityRiskIndicator = this.commodityRiskIndicator;
        info.investmentDecisionAlgoId = this.investmentDecisionAlgoId;
        info.serverExecutionDecisionMakerType = this.serverExecutionDecisionMakerType;
        info.serverInvestmentDecisionMakerType = this.serverInvestmentDecisionMakerType;
        info.exchangeInvestmentDecisionMakerId = this.exchangeInvestmentDecisionMakerId;
        info.exchangeExecutionDecisionMakerId = this.exchangeExecutionDecisionMakerId;
        info.serverExecutionDecisionMakerId = this.serverExecutionDecisionMakerId;
        info.serverInvestmentDecisionMakerId = this.serverInvestmentDecisionMakerId;
        info.directElectronicAccess = this.directElectronicAccess;
        info.mIFIDClientCodeType = this.mIFIDClientCodeType;
        info.clientRoleQualifier = this.clientRoleQualifier;
        // Boxed values pass through unchanged, null included.
        info.delayPublication = this.delayPublication;
        info.orderPurpose = this.orderPurpose;
        // A new OrderInfo is created on each call; the builder itself is left unchanged, so it can
        // be reused.
        return info;
    }
}
