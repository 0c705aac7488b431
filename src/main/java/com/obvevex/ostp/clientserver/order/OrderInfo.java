/*
 * Holds the full state of one order as a mutable, serializable record: identifiers, prices,
 * quantities, validity, trigger and work parameters, regulatory decision-maker fields, allocation
 * and clearing data, and an optional array of per-leg records. Most members are plain public
 * fields with getters and setters. The logic lies in derived predicates that classify the order as
 * child, parent, bulk, iceberg, combo, RFC, trade-report or off-exchange, reading typeValeur,
 * orderTypeByOrig, classOrder, triggerList, executionBalance and the contract's exchange licence
 * symbol. Several predicates build on others, so isTradeReportSingleEurex depends on
 * isTradeReportSingle, which calls isProfessional, isTradeReportExchange and isFlexTrade.
 * Duplicates are made with copy(), which deep-copies legs and ATDL properties; the copying
 * constructor throws instead of returning.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.DateFormats2;
import app.ui.ModelTypeRegistry;
import app.ui.SecondModelTypeRegistry;
import app.ui.Strings;
import app.ui.Values;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.TradeReportLicenceRegistry;
import com.syvaren.dictionary.util.TradeReportType;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.types.ActivationStatus;
import com.obvevex.ostp.clientserver.datamodel.types.AutoCreationFlag;
import com.obvevex.ostp.clientserver.datamodel.types.ComboAction;
import com.obvevex.ostp.clientserver.datamodel.types.LegWorkingFlag;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.SpreadStrategy;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

/**
 * Members are mostly public fields that callers read and write directly, next to accessors for the
 * same fields; duplication goes through copy(boolean), not Object.clone.
 */
public final class OrderInfo implements Serializable, Cloneable {
    /**
     * Deserialization rejects a stream whose stored value differs from this one, so changing it
     * stops previously serialized orders from being read back.
     */
    private static final long serialVersionUID = 781366705367554174L;

    public static final String DEFAULT_AVG_OBMS_FILL_ID = "";
    
    public static final String SPLIT_ACCOUNT = "[Multiple]";
    /**
     * Zero-length leg array that copy(boolean) assigns when legs are not copied or absent, so
     * copies get a non-null legInfo; with no elements, one copy cannot change anything another
     * copy sees through it.
     */
    public static final LegInfo[] EMPTY_LEGS = new LegInfo[0];
    public String account;
    public String mifidClientIDCode;
    public String changeTrader;
    /**
     * Starts as an empty string, and setDeskDescription turns null into an empty string, so
     * through the setter it never becomes null; direct writes to the public field bypass that
     * rule.
     */
    public String deskDescription = "";
    public String exchangeOrderId;
    public String exchangeOrderId2;
    public String exchangeOrderId3;
    public String institution;
    /**
     * Per-leg records; null on a new instance until set, or EMPTY_LEGS after copy(false).
     * getLegInfo(int) and setLegInfo(int, LegInfo) index it directly, so they throw when it is
     * null or the index is out of range.
     */
    public LegInfo[] legInfo;
    public String globalSLEOrderId;
    public String vtlFreeTextOrderId1027;
    public String originator;
    /**
     * A non-blank value makes isChild true without looking at the legs, and it also makes
     * isLegChild return false.
     */
    public String parentOrderId;
    /**
     * Read through isParent(), which feeds isSomParent, isBulkParent and isBulkChild.
     */
    public boolean isParent;
    
    public String originNode;
    public String originSubNode;
    public String clientAppliId;
    /**
     * Compared in isBalanceCancelled, together with cumulQty.
     */
    public OrderStatus orderStatus;
    /**
     * Formatted by getDisplayPeriod as yyyy/MM/dd after the validity label.
     */
    public Date untilDateTime;
    /**
     * Plays the same role for getDisplayTriggerValidity that untilDateTime plays for
     * getDisplayPeriod.
     */
    public Date triggerValidityDate;
    public String currentOwner;

    public String special;
    private String salesInstruction;
    private String dealingInstruction;
    private String settlementInstruction;
    private String internalInstruction;
    public Date creationDateTime;

    public Date gmtTimeOfMessageOriginationFromClient; // TIME OF CLIENT INITIATED ACTIVITY
    public Date lastChangeDateTime;
    public int openCloseInd;
    public Double limitPrice;
    
    public Double triggerPrice;
    public Double triggerPrice2;
    public int orderLots;
    public BuySell orderBuySell;
    public GLContract glContract;
    public OrderLocation orderLocation;
    public OrderValidity orderValidity;
    public TriggerValidity triggerValidity;
    /**
     * Flag string tested by isPending and isInactive through ModelTypeRegistry.containsFlag
     * against ActivationStatus values.
     */
    public String triggerExternal;
    /**
     * Only the value 1 makes isLocal return true; any other value, including the default 0, reads
     * as not local.
     */
    public int localInformation;
    public String subStatus;
    public String rejectCode;
    
    public String fixRejectDescripion;
    
    public String exchMessage;

    public String elimMessage;
    public String elimReason;
    /**
     * Flag string tested through SecondModelTypeRegistry.containsFlag for the two iceberg trigger
     * types; isChildAlgo(TriggerType[]) requires it to be blank.
     */
    public String triggerList;

    public String algoRegulatoryID;
    /**
     * Matched by TriggerType.containsAlgoRegulatoryId in isChildAlgo(TriggerType[]).
     */
    public String algoRegulatoryIdList;

    /**
     * Compared with TypeValeur codes to detect bulk parents, child algos, crosses and
     * notifications.
     */
    public int typeValeur;
    public Modality modality;
    public String workList;
    public int workQty;

    public int triggerMinQty;
    /**
     * Clip size returned by getClipSize when triggerList carries the ICEBERG flag;
     * triggerQuantity2 serves the ICEBERG_RANDOM case.
     */
    public int triggerQuantity1;
    public int triggerQuantity2;
    public int icebergMinDelay;
    public int icebergMaxDelay;
    public int triggerInitDispQty;
    /**
     * A positive value turns a plain OS_CANCELLED status into a balance-cancelled one in
     * isBalanceCancelled.
     */
    public int cumulQty;
    public int remainQty;
    public int index;
    public int absoluteIndex;
    public int noUti;
    public int exchMessageType;
    public String triggerTime;
    public int triggerDelay;
    public String triggerGlidmnemo;
    public String triggerExchMessageCode;
    public double triggerStopGap;
    public double triggerLimitGap;
    public String workGlidmnemo;
    public int workReferencePrice;
    public double workPrice;
    public Double workPriceGap;
    public double workMaxLimitPrice;
    public int workTypeMinVar;
    public int workPriceGapType;
    public int workMaxUpdateDelay;
    public String workStartDate;
    public String workEndDate;
    public int workNumberOfWaves;
    public double workPercentVolume;
    public int workChildMinQuantity;
    public int clientFreeInt4;
    public String clientFreeDateTime1;
    public String clientFreeDateTime2;
    public String originatorCountry;
    public String originatorState;
    public String prevClientRefId;
    public String currentClientRefId;
    public String hubRef;
    /**
     * Zero makes getConfirmValue return an empty string; any other value makes it return
     * orderApplicationFlagTime.
     */
    public int orderApplicationFlag;
    public String orderApplicationFlagTime;
    public String ton;
    public int workDoNotExceedRef;
    public double workMinVar;
    public int workScope;
    public int triggerPosition;
    public String exchangeFreeField1;
    public int handlingInstruction;
    public String clientFreeField2;
    public int clientFreeInt2;
    public double clientFreeDouble4;
    public double clientFreeDouble5;
    public double clientFreeDouble6;
    public double clientFreeDouble7;
    public int clientFreeInt1;
    public int clientFreeInt5;
    public String clientFreeString1;
    public String algoFreeText1;
    public int computeMethod;
    public String underlyingGlidmnemo;
    public double underlyingPrice;
    /**
     * Compared with OrderType codes by isProfessional, isRFCInitiator, isRFCReactor and
     * isFlexTrade.
     */
    public int orderTypeByOrig;
    public double avgFillPrice;
    /**
     * Shared by reference between an order and its copies; setClearingKeys also derives accountId
     * from it.
     */
    public ClearingKeyValue[] clearingKeys;
    public String allocClientId;
    public String allocAccountId;
    public int allocStatusId;

    public int clientModality;
    public int clientOrderStatus;
    public int userDealer;
    public int userSales;
    /**
     * Set by setClearingKeys from the client-reference clearing key, falling back to account when
     * that key is blank or absent.
     */
    public String accountId;
    public String accountShortId;
    public int quantityWorking;
    public int quantityPending;

    public int typeMessage;
    public String pwd;
    public String packageId;
    public int complementaryTradeType;
    public String subNegociationCode;

    public String gmtTriggerDateTime;
    public String gmtStartTime;
    public String gmtEndTime;
    public String omsEventValue;
    public String orderDestination;
    public int tradingPhase;

    public double worseBounds;
    public double betterBounds;
    public int strategyMinimumQty;
    public int maxUnbalPct;
    /**
     * Compared with SpreadStrategy values by isUnBalanced and isLegged, which consult it only when
     * the contract is a combo strategy.
     */
    public int executionBalance;
    public int balancingLegBehavior;
    /**
     * Compared with the PAUSE_THE_COMBO action code in isSniperUnbalancedPausedCombo.
     */
    public int comboUnbalancedBehaviour;

    public String execId;
    public String message;
    public int typeReply;
    public int allocationType;
    public String status;
    /**
     * copy(boolean) gives each copy its own Properties filled by putAll, so adding or removing
     * keys on a copy leaves this order's map unchanged, while the key and value objects themselves
     * are shared.
     */
    public Properties atdlProperties;
    
    public String counterpartMember;
    public String counterpartTraderId;
    public String counterpartAccount;
    
    /**
     * isTradeReportSingle and isTradeReportCross require it to equal the character code of 'A'.
     */
    public int classOrder;
    public int exerciseStyle;
    public Double strike;
    public int contractType;
    public String couponMaturityDate;
    public String versionNumberOfOption;
    public int settlementType;
    public String otcAgreementTime;
    /**
     * isAutoCreateClientOrder compares it with the IS_AUTO_CREATION numeric value.
     */
    public int autoCreateEDAOrder;
    public int userExecDecisionMakerType;
    public String userExecDecisionMakerID;
    public int userInvestDecisionMakerType;
    public String userInvestDecisionMakerID;
    public int commodityRiskIndicator;
    public String investmentDecisionAlgoId;
    public int serverExecutionDecisionMakerType;
    public int serverInvestmentDecisionMakerType;
    public String exchangeInvestmentDecisionMakerId;
    public String exchangeExecutionDecisionMakerId;
    public String serverExecutionDecisionMakerId;
    public String serverInvestmentDecisionMakerId;
    public int directElectronicAccess;
    public int mIFIDClientCodeType;
    public int clientRoleQualifier;
    
    public Integer delayPublication;
    public Integer orderPurpose; 

    /**
     * Transient, so it is not serialized and is null after deserialization; neither copy(boolean)
     * nor the copying constructor carries it over.
     */
    @Deprecated
    public transient V5DecodedMessage fixMessage;

    /**
     * Leaves every field at its Java default except deskDescription, which starts empty; legInfo
     * stays null until set.
     */
    public OrderInfo() {
    }

    public final String getAccount() {
        return account;
    }

    /**
     * ICEBERG is tested before ICEBERG_RANDOM, so a list flagged with both returns
     * triggerQuantity1. With triggerQuantity1 = 50 and triggerQuantity2 = 80, ICEBERG alone gives
     * 50, ICEBERG_RANDOM alone gives 80, and neither flag gives 0.
     */
    public final int getClipSize() {
        int clipSize;

        if (SecondModelTypeRegistry.containsFlag(triggerList, TriggerType.ICEBERG)) {
            clipSize = triggerQuantity1;
        } else if (SecondModelTypeRegistry.containsFlag(triggerList, TriggerType.ICEBERG_RANDOM)) {
            clipSize = triggerQuantity2;
        } else {
            clipSize = 0;
        }

        return clipSize;
    }

    public final String getForeignReference() {
        return exchangeOrderId;
    }

    public final String getInstitution() {
        return institution;
    }

    public final LegInfo[] getLegInfo() {
        return legInfo;
    }

    /**
     * Indexes legInfo directly: a bad index raises ArrayIndexOutOfBoundsException and a null
     * legInfo raises NullPointerException.
     */
    public final LegInfo getLegInfo(int legIndex) {
        return legInfo[legIndex];
    }

    public final String getGlobalSLEOrderId() {
        return globalSLEOrderId;
    }

    public final String getOriginator() {
        return originator;
    }

    public final OrderStatus getStatus() {
        return orderStatus;
    }

    public final Date getUntilDateTime() {
        return untilDateTime;
    }
    
    public final Date getTriggerValidityDate() {
        return triggerValidityDate;
    }

    public final void setTriggerValidityDate(Date triggerValidityDate) {
        this.triggerValidityDate = triggerValidityDate;
    }
    
    /**
     * An order is a child through its own parentOrderId, or, when that is blank, through any leg
     * carrying a parent id, which isLegChild checks.
     */
    public final boolean isChild() {
        if(Values.isNotBlank(parentOrderId)) {
            return true;
        } else {
            return isLegChild();
        }
    }
    
    public final boolean isAutoCreateClientOrder() {
        return (autoCreateEDAOrder == AutoCreationFlag.IS_AUTO_CREATION.getNumericValue());
    }

    /**
     * Returns false early when there are no legs or when the order itself has a parent id, so a
     * true result means only the legs, not the order, point to a parent; the first leg with a
     * non-blank parentOrderId ends the scan.
     */
    public final boolean isLegChild() {
        if (!Values.isNotEmpty(this.legInfo)) {
            return false;
        }
        
        if(!Values.isNotBlank(parentOrderId)) {
            for (LegInfo info : legInfo) {
                if (Values.isNotBlank(info.parentOrderId)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        
        return false;
    }

    /**
     * Both conditions must hold: typeValeur must be one of the two child-algo codes and isChild
     * must be true. A child-algo typeValeur with no parent id on the order or its legs gives
     * false.
     */
    public final boolean isChildAlgo() {
        if ((typeValeur == TypeValeur.CHILD_INTERNAL_ALGO_L_76.getValue()
                || typeValeur == TypeValeur.CHILD_EXTERNAL_ALGO_E_69.getValue())
                && isChild()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds two checks to isChildAlgo(): triggerList must be blank, and algoRegulatoryIdList must
     * match one of the given trigger types through TriggerType.containsAlgoRegulatoryId. The
     * checks short-circuit left to right, so the registry match runs only for blank-trigger child
     * algos.
     */
    public final boolean isChildAlgo(TriggerType []triggerTypeValues) {
        if (isChildAlgo() && !Values.isNotBlank(triggerList) && TriggerType.containsAlgoRegulatoryId(triggerTypeValues, algoRegulatoryIdList)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isGtc() {
        return orderValidity == OrderValidity.GOOD_TILL_CANCEL;
    }

    /**
     * True when triggerList carries either iceberg flag; getClipSize applies the same two tests to
     * pick the clip quantity.
     */
    public final boolean isIceberg() {
        if (SecondModelTypeRegistry.containsFlag(triggerList, TriggerType.ICEBERG) || SecondModelTypeRegistry.containsFlag(triggerList, TriggerType.ICEBERG_RANDOM)) {
        	return true; 
        }
        else {
        	return false;
        }
    }

    public final boolean isLocal() {
        return localInformation == 1;
    }

    public final boolean isParent() {
        return isParent;
    }
    
    /**
     * Returns true if parent and it is not a bulk parent
     */
    public final boolean isSomParent() {
        // For any parent order exactly one of isSomParent and isBulkParent is true, because they
        // split parents on the bulk typeValeur code.
        return (isParent() && !isBulkParent());
    }
    
    /**
     * Requires both the parent flag and the bulk typeValeur code, so a bulk typeValeur on a
     * non-parent order gives false.
     */
    public final boolean isBulkParent() {
        return (isParent() && typeValeur == TypeValeur.BULK_B_66.getValue());
    }
    
    public final boolean isBulkChild() {
       return (isParent() && Values.isNotBlank(parentOrderId));
    }
    
    public final String getCurrentClientRefId() {
        return currentClientRefId;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setChangeTrader(String changeTrader) {
        this.changeTrader = changeTrader;
    }

    public final void setForeignReference(String exchangeOrderId) {
        this.exchangeOrderId = exchangeOrderId;
    }

    public final void setInstitution(String institution) {
        this.institution = institution;
    }

    /**
     * Replaces one slot in the existing legs array; the array must already exist and be long
     * enough for legIndex.
     */
    public final void setLegInfo(int legIndex, LegInfo info) {
        legInfo[legIndex] = info;
    }

    public final void setLegInfo(LegInfo[] legInfo) {
        this.legInfo = legInfo;
    }

    public final void setGlobalSLEOrderId(String globalSLEOrderId) {
        this.globalSLEOrderId = globalSLEOrderId;
    }

    public final void setOriginator(String originator) {
        this.originator = originator;
    }

    public final void setStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public final void setUntilDateTime(Date untilDateTime) {
        this.untilDateTime = untilDateTime;
    }
    
    public final String getCurrentOwner() {
        return currentOwner;
    }

    public final void setCurrentOwner(String currentOwner) {
        this.currentOwner = currentOwner;
    }

    @Override
    public final String toString() {
        return AppUtils.orderInfoToString(this);
    }

    /**
     * Builds the validity label in four cases. No validity gives an empty string. Good-till-date
     * with a date gives "GTD " plus the until-date as yyyy/MM/dd. Any other validity with a date
     * gives its DB name, a space and that date. No date gives the DB name alone, which also covers
     * good-till-date without a date.
     */
    public final String getDisplayPeriod() {
        String ret;
        if (orderValidity == null) {
            ret = "";
        } else if (orderValidity == OrderValidity.GOOD_TILL_DATE
                && getUntilDateTime() != null) {
            String strDate = DateFormats2.format(
                "yyyy/MM/dd",
                getUntilDateTime());
            ret = "GTD " + strDate;
        } else if (getUntilDateTime() != null) {
            String strDate = DateFormats2.format(
                "yyyy/MM/dd",
                getUntilDateTime());
            ret = orderValidity.getDbName() + " " + strDate;
        } else {
            ret = orderValidity.getDbName();
        }

        return ret;
    }
    
    /**
     * Mirrors getDisplayPeriod but reads triggerValidity and triggerValidityDate, so trigger
     * labels follow the same four cases.
     */
    public final String getDisplayTriggerValidity() {
        String ret;
        if (triggerValidity == null) {
            ret = "";
        } else if (triggerValidity == TriggerValidity.GOOD_TILL_DATE
                && getTriggerValidityDate() != null) {
            String strDate = DateFormats2.format(
                "yyyy/MM/dd",
                getTriggerValidityDate());
            ret = "GTD " + strDate;
        } else if (getTriggerValidityDate() != null) {
            String strDate = DateFormats2.format(
                "yyyy/MM/dd",
                getTriggerValidityDate());
            ret = triggerValidity.getDbName() + " " + strDate;
        } else {
            ret = triggerValidity.getDbName();
        }

        return ret;
    }

    public final void setGLContract(GLContract glContract) {
        this.glContract = glContract;
    }

    public final GLContract getGLContract() {
        return glContract;
    }

    public final void setDeskDescription(final String deskDescription) {
        this.deskDescription = (deskDescription == null) ? "" : deskDescription;
    }

    public final String getDeskDescription() {
        return deskDescription;
    }

    /**
     * Never returns null: an unset location reads as OrderLocation.UNKNOWN, although the raw field
     * can still be null for direct readers and for copies.
     */
    public final OrderLocation getOrderLocation() {
        if (orderLocation == null) {
            return OrderLocation.UNKNOWN;
        } else {
            return orderLocation;
        }
    }

    public final void setOrderValidity(final OrderValidity orderValidity) {
        this.orderValidity = orderValidity;
    }

    public final OrderValidity getOrderValidity() {
        return orderValidity;
    }
    
    public final TriggerValidity getTriggerValidity() {
        return triggerValidity;
    }

    public final void setTriggerValidity(final TriggerValidity triggerValidity) {
        this.triggerValidity = triggerValidity;
    }

    public final BuySell getOrderBuySell() {
        return orderBuySell;
    }

    public final void setOrderBuySell(BuySell orderBuySell) {
        this.orderBuySell = orderBuySell;
    }

    /**
     * Delegates the flag test to ModelTypeRegistry.containsFlag with ActivationStatus.PENDING;
     * isInactive does the same with INACTIVE.
     */
    public final boolean isPending() {        
        return ModelTypeRegistry.containsFlag(triggerExternal, ActivationStatus.PENDING);
    }

    public final boolean isInactive() {
        return ModelTypeRegistry.containsFlag(triggerExternal, ActivationStatus.INACTIVE);
    }
    
    public final int getIcebergMaxDelay() {
        return icebergMaxDelay;
    }
    
    public final int getLegInfoSize() {
        // Goes through Values.arrayLength rather than legInfo.length, so an unset legs array is
        // not dereferenced here.
        return Values.arrayLength(this.legInfo);
    }
    
    /**
     * The client reference is looked up in the new keys before the field is replaced. accountId
     * falls back to account when that lookup is blank; with no client-reference key,
     * getClearingKey returns an empty string, so account is used. keys must not be null, because
     * getClearingKey iterates it.
     */
    public final void setClearingKeys(final ClearingKeyValue[] keys) {
        String accountId = getClearingKey(ClearingFieldType.CLEARING_CLIENT_REFERENCE, keys);
        this.clearingKeys = keys;
        this.accountId = Values.isNotBlank(accountId) ? accountId : account;
    }
    
    public final ClearingKeyValue[] getClearingKeys() {
        return clearingKeys;
    }   
    
    /**
     * Linear scan that returns the value of the first key whose type equals clearingField, so a
     * duplicated type yields the earliest entry. No match returns an empty string rather than
     * null.
     */
    public static String getClearingKey(final ClearingFieldType clearingField, final ClearingKeyValue[] keys) {
        for(ClearingKeyValue key : keys) {
            if(Values.equalsNullSafe(clearingField, key.getType())) {
                return key.getValue();
            }
        }
        return "";
    }

    public final String getTriggerExternal() {
        return triggerExternal;
    }

    public final String getSubStatus() {
        // Guava's nullToEmpty turns an unset subStatus into an empty string, so callers get a
        // non-null value while the field itself may stay null.
        return com.google.common.base.Strings.nullToEmpty(subStatus);
    }

    public final String getTriggerList() {
        return triggerList;
    }

    public final void setTriggerList(String triggerList) {
        this.triggerList = triggerList;
    }

    public final Modality getModality() {
        return modality;
    }

    public final void setModality(Modality modality) {
        this.modality = modality;
    }

    public final String getWorkList() {
        return workList;
    }

    public final void setWorkList(String workList) {
        this.workList = workList;
    }

    public final int getWorkQty() {
        return workQty;
    }

    public final void setWorkQty(int workQty) {
        this.workQty = workQty;
    }

    public final int getTriggerMinQty() {
        return triggerMinQty;
    }

    public final int getTriggerQuantity1() {
        return triggerQuantity1;
    }

    public final void setTriggerQuantity1(int triggerQuantity1) {
        this.triggerQuantity1 = triggerQuantity1;
    }

    public final int getTriggerQuantity2() {
        return triggerQuantity2;
    }

    public final void setTriggerQuantity2(int triggerQuantity2) {
        this.triggerQuantity2 = triggerQuantity2;
    }

    public final int getCumulQty() {
        return cumulQty;
    }

    public final int getIndex() {
        return index;
    }

    public final int getExchMessageType() {
        return exchMessageType;
    }

    public final String getTriggerTime() {
        return triggerTime;
    }

    public final int getTriggerDelay() {
        return triggerDelay;
    }

    public final String getTriggerGlidmnemo() {
        return triggerGlidmnemo;
    }

    public final String getTriggerExchMessageCode() {
        return triggerExchMessageCode;
    }

    public final String getWorkGlidmnemo() {
        return workGlidmnemo;
    }

    public final int getWorkReferencePrice() {
        return workReferencePrice;
    }

    public final double getWorkPrice() {
        return workPrice;
    }

    public final Double getWorkPriceGap() {
        return workPriceGap;
    }

    public final int getWorkPriceGapType() {
        return workPriceGapType;
    }

    public final int getWorkMaxUpdateDelay() {
        return workMaxUpdateDelay;
    }

    public final String getWorkStartDate() {
        return workStartDate;
    }

    public final String getWorkEndDate() {
        return workEndDate;
    }

    public final int getWorkNumberOfWaves() {
        return workNumberOfWaves;
    }

    public final double getWorkPercentVolume() {
        return workPercentVolume;
    }

    public final int getWorkChildMinQuantity() {
        return workChildMinQuantity;
    }

    public final int getClientFreeInt4() {
        return clientFreeInt4;
    }

    public final String getClientFreeDateTime1() {
        return clientFreeDateTime1;
    }

    public final String getClientFreeDateTime2() {
        return clientFreeDateTime2;
    }

    public final void setOriginatorCountry(String originatorCountry) {
        this.originatorCountry = originatorCountry;
    }

    public final void setOriginatorState(String originatorState) {
        this.originatorState = originatorState;
    }

    /**
     * With orderApplicationFlag = 0 this is an empty string, whatever the time field holds; any
     * non-zero flag returns orderApplicationFlagTime, which may itself be null.
     */
    public final String getConfirmValue() {
        if (orderApplicationFlag == 0) {
            return "";
        } else {
            return orderApplicationFlagTime;
        }
    }

    public final String getSpecial() {
        return special;
    }

    public final void setSpecial(String special) {
        this.special = special;
    }

    public final String getSalesInstruction() {
        return salesInstruction;
    }

    public final void setSalesInstruction(String salesInstruction) {
        this.salesInstruction = salesInstruction;
    }

    public final String getDealingInstruction() {
        return dealingInstruction;
    }

    public final void setDealingInstruction(String dealingInstruction) {
        this.dealingInstruction = dealingInstruction;
    }

    public final String getSettlementInstruction() {
        return settlementInstruction;
    }

    public final void setSettlementInstruction(String settlementInstruction) {
        this.settlementInstruction = settlementInstruction;
    }

    public final String getInternalInstruction() {
        return internalInstruction;
    }

    public final void setInternalInstruction(String internalInstruction) {
        this.internalInstruction = internalInstruction;
    }

    public final Date getCreationDateTime() {
        return creationDateTime;
    }

    public final Date getLastChangeDateTime() {
        return lastChangeDateTime;
    }

    public final void setLastChangeDateTime(Date lastChangeDateTime) {
        this.lastChangeDateTime = lastChangeDateTime;
    }

    public final void setLimitPrice(Double limitPrice) {
        this.limitPrice = limitPrice;
    }

    public final Double getLimitPriceDouble() {
        return limitPrice;
    }

    public final void setTriggerPrice(Double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public final void setTriggerPrice2(Double triggerPrice2) {
        this.triggerPrice2 = triggerPrice2;
    }

    public final Double getTriggerPriceDouble() {
        return triggerPrice;
    }

    public final Double getTriggerPrice2Double() {
        return triggerPrice2;
    }

    public final int getOpenCloseInd() {
        return openCloseInd;
    }

    public final void setOpenCloseInd(int openCloseInd) {
        this.openCloseInd = openCloseInd;
    }

    public final String getClientFreeField2() {
        return clientFreeField2;
    }

    public final int getWorkDoNotExceedRef() {
        return workDoNotExceedRef;
    }

    public final double getWorkMinVar() {
        return workMinVar;
    }

    public final double getClientFreeDouble5() {
        return clientFreeDouble5;
    }

    public final double getClientFreeDouble6() {
        return clientFreeDouble6;
    }

    public final double getClientFreeDouble7() {
        return clientFreeDouble7;
    }

    public final String getGMTStartDate() {
        return gmtStartTime;
    }

    public final String getGMTEndDate() {
        return gmtEndTime;
    }

    public final String getGMTTriggerTime() {
        return gmtTriggerDateTime;
    }
    
    /**
     * A null source yields a fresh default order instead of null; otherwise it delegates to
     * copy(), which duplicates legs too.
     */
    public static OrderInfo copy(final OrderInfo old) {
        if (old == null) {
            return new OrderInfo();
        } else {
            return old.copy();
        }
    }

    /**
     * Same as copy(true): legs are duplicated along with the order.
     */
    public final OrderInfo copy() {
        return copy(true);
    }

    /**
     * Builds a new order field by field. Most values, including the Date, GLContract and
     * clearingKeys references, are shared, while legs (through LegInfo.copy) and atdlProperties
     * get their own containers. A new field must be added here by hand, or copies will carry its
     * default instead of its value.
     */
    public final OrderInfo copy(boolean copyLeg) {
        OrderInfo ret = new OrderInfo();

        ret.index = index;
        ret.absoluteIndex  = absoluteIndex;
        ret.changeTrader = changeTrader;
        ret.deskDescription = deskDescription;
        ret.orderStatus = orderStatus;
        ret.orderValidity = orderValidity;
        ret.untilDateTime = untilDateTime;
        ret.limitPrice = limitPrice;
        ret.triggerPrice = triggerPrice;
        ret.triggerPrice2 = triggerPrice2;
        ret.triggerValidityDate = triggerValidityDate;
        ret.lastChangeDateTime = lastChangeDateTime;
        ret.creationDateTime = creationDateTime;
        ret.gmtTimeOfMessageOriginationFromClient = gmtTimeOfMessageOriginationFromClient;
        ret.special = special;
        ret.salesInstruction = salesInstruction;
        ret.dealingInstruction = dealingInstruction;
        ret.settlementInstruction = settlementInstruction;
        ret.internalInstruction = internalInstruction;
        ret.parentOrderId = parentOrderId;
        ret.exchangeOrderId = exchangeOrderId;
        ret.exchangeOrderId2 = exchangeOrderId2;
        ret.message = message;
        ret.openCloseInd = openCloseInd;
        ret.globalSLEOrderId = globalSLEOrderId;
        ret.originator = originator;

        // copy leginfo
        if (copyLeg && legInfo != null) {
            ret.legInfo = new LegInfo[legInfo.length];
            for (int i = 0; i < legInfo.length; i++) {
                ret.legInfo[i] = legInfo[i].copy();
            }
        } else {
            ret.legInfo = EMPTY_LEGS;
        }
        

        ret.glContract = glContract;
        ret.remainQty = remainQty;
        ret.cumulQty = cumulQty;
        ret.orderLots = orderLots;
        ret.orderBuySell = orderBuySell;
        ret.account = account;
        ret.institution = institution;
        ret.mifidClientIDCode = mifidClientIDCode;
        ret.exchangeOrderId3 = exchangeOrderId3;
        ret.execId = execId;
        ret.clientAppliId = clientAppliId;
        ret.noUti = noUti;
        ret.allocClientId = allocClientId;
        ret.allocAccountId = allocAccountId;
        ret.allocStatusId = allocStatusId;
        ret.isParent = isParent;

        ret.originNode = originNode;
        ret.originSubNode = originSubNode;
        ret.orderLocation = orderLocation;
        ret.triggerExternal = triggerExternal;
        ret.localInformation = localInformation;
        ret.subStatus = subStatus;
        ret.rejectCode = rejectCode;
        ret.fixRejectDescripion = fixRejectDescripion;
        ret.exchMessage = exchMessage;
        ret.elimMessage = elimMessage;
        ret.elimReason = elimReason;

        ret.triggerList = triggerList;
        ret.algoRegulatoryID = algoRegulatoryID;
        ret.algoRegulatoryIdList = algoRegulatoryIdList;
        ret.typeValeur = typeValeur;
        ret.allocationType = allocationType;
        ret.modality = modality;
        ret.workList = workList;
        ret.workQty = workQty;

        ret.triggerMinQty = triggerMinQty;
        ret.triggerQuantity1 = triggerQuantity1;
        ret.triggerQuantity2 = triggerQuantity2;
        ret.icebergMinDelay = icebergMinDelay;
        ret.icebergMaxDelay = icebergMaxDelay;
        ret.triggerInitDispQty = triggerInitDispQty;
        ret.exchMessageType = exchMessageType;
        ret.triggerTime = triggerTime;
        ret.triggerDelay = triggerDelay;
        ret.triggerGlidmnemo = triggerGlidmnemo;
        ret.triggerExchMessageCode = triggerExchMessageCode;
        ret.triggerStopGap = triggerStopGap;
        ret.triggerLimitGap = triggerLimitGap;
        ret.workGlidmnemo = workGlidmnemo;
        ret.workReferencePrice = workReferencePrice;
        ret.workPrice = workPrice;
        ret.workPriceGap = workPriceGap;
        ret.workMaxLimitPrice = workMaxLimitPrice;
        ret.workTypeMinVar = workTypeMinVar;
        ret.workPriceGapType = workPriceGapType;
        ret.workMaxUpdateDelay = workMaxUpdateDelay;
        ret.workStartDate = workStartDate;
        ret.workEndDate = workEndDate;
        ret.workNumberOfWaves = workNumberOfWaves;
        ret.workPercentVolume = workPercentVolume;
        ret.workChildMinQuantity = workChildMinQuantity;
        ret.clientFreeInt4 = clientFreeInt4;
        ret.clientFreeDateTime1 = clientFreeDateTime1;
        ret.clientFreeDateTime2 = clientFreeDateTime2;
        ret.originatorCountry = originatorCountry;
        ret.originatorState = originatorState;
        ret.prevClientRefId = prevClientRefId;
        ret.currentClientRefId = currentClientRefId;
        ret.hubRef = hubRef;
        ret.orderApplicationFlag = orderApplicationFlag;
        ret.orderApplicationFlagTime = orderApplicationFlagTime;
        ret.clearingKeys = clearingKeys;
        ret.ton = ton;
        ret.triggerPosition = triggerPosition;
        ret.workMinVar = workMinVar;
        ret.workScope = workScope;

        ret.workDoNotExceedRef = workDoNotExceedRef;

        ret.exchangeFreeField1 = exchangeFreeField1;
        ret.handlingInstruction = handlingInstruction;
        ret.clientFreeField2 = clientFreeField2;
        ret.clientFreeInt1 = clientFreeInt1;
        ret.clientFreeInt2 = clientFreeInt2;
        ret.clientFreeInt5 = clientFreeInt5;
        ret.clientFreeDouble4 = clientFreeDouble4;
        ret.clientFreeDouble5 = clientFreeDouble5;
        ret.clientFreeDouble6 = clientFreeDouble6;
        ret.clientFreeDouble7 = clientFreeDouble7;
        ret.clientFreeString1 = clientFreeString1;
        ret.algoFreeText1 = algoFreeText1;

        ret.computeMethod = computeMethod;
        ret.underlyingGlidmnemo = underlyingGlidmnemo;
        ret.underlyingPrice = underlyingPrice;
        ret.orderTypeByOrig = orderTypeByOrig;
        ret.avgFillPrice = avgFillPrice;
        ret.clientModality = clientModality;
        ret.clientOrderStatus = clientOrderStatus;
        ret.userDealer = userDealer;
        ret.userSales = userSales;
        ret.accountId = accountId;
        ret.accountShortId = accountShortId;
        ret.quantityWorking = quantityWorking;
        ret.quantityPending = quantityPending;
        ret.typeMessage = typeMessage;
        ret.pwd = pwd;
        ret.packageId = packageId;
        ret.complementaryTradeType = complementaryTradeType;
        ret.subNegociationCode = subNegociationCode;
        ret.currentOwner = currentOwner;
        ret.gmtTriggerDateTime = gmtTriggerDateTime;
        ret.gmtStartTime = gmtStartTime;
        ret.gmtEndTime = gmtEndTime;
        ret.orderDestination = orderDestination;
        ret.tradingPhase = tradingPhase;
        ret.worseBounds = worseBounds;
        ret.betterBounds = betterBounds;
        ret.strategyMinimumQty = strategyMinimumQty;
        ret.maxUnbalPct = maxUnbalPct;
        ret.executionBalance = executionBalance;
        ret.balancingLegBehavior = balancingLegBehavior;
        ret.comboUnbalancedBehaviour = comboUnbalancedBehaviour;
        ret.omsEventValue = omsEventValue;
        ret.vtlFreeTextOrderId1027 = vtlFreeTextOrderId1027;

        ret.typeReply = typeReply;
        ret.status = status;
        ret.counterpartMember = counterpartMember;
        ret.counterpartTraderId = counterpartTraderId;
        ret.counterpartAccount = counterpartAccount;
        ret.delayPublication = delayPublication;
        ret.orderPurpose = orderPurpose;
        ret.classOrder = classOrder;
        ret.exerciseStyle = exerciseStyle;
        ret.strike = strike;
        ret.contractType = contractType;
        ret.couponMaturityDate = couponMaturityDate;
        ret.versionNumberOfOption = versionNumberOfOption;
        ret.settlementType = settlementType;
        ret.otcAgreementTime = otcAgreementTime;
        ret.autoCreateEDAOrder = autoCreateEDAOrder;
        ret.userExecDecisionMakerType = userExecDecisionMakerType;
        ret.userExecDecisionMakerID = userExecDecisionMakerID;
        ret.userInvestDecisionMakerType = userInvestDecisionMakerType;
        ret.userInvestDecisionMakerID = userInvestDecisionMakerID;
        ret.commodityRiskIndicator = commodityRiskIndicator;
        ret.investmentDecisionAlgoId = investmentDecisionAlgoId;
        ret.serverExecutionDecisionMakerType = serverExecutionDecisionMakerType;
        ret.serverInvestmentDecisionMakerType = serverInvestmentDecisionMakerType;
        ret.serverExecutionDecisionMakerId = serverExecutionDecisionMakerId;
        ret.serverInvestmentDecisionMakerId = serverInvestmentDecisionMakerId;
        ret.exchangeExecutionDecisionMakerId = exchangeExecutionDecisionMakerId;
        ret.exchangeInvestmentDecisionMakerId = exchangeInvestmentDecisionMakerId;
        ret.directElectronicAccess = directElectronicAccess;
        ret.mIFIDClientCodeType = mIFIDClientCodeType;
        ret.clientRoleQualifier = clientRoleQualifier;
        ret.triggerValidity = triggerValidity;
        // Left null on the copy when the source has no ATDL properties.
        if(atdlProperties != null){
            ret.atdlProperties = new Properties();
            ret.atdlProperties.putAll(atdlProperties);
        }
        
        return ret;
    }

    /**
     * Copies every field of the given order, then always throws: use copy() instead.
     */
    @Deprecated
    public OrderInfo(final OrderInfo old) {
        // A null argument skips all the copying, but the constructor still reaches the throw
        // below.
        if (old != null) {
            index = old.index;
            absoluteIndex = old.absoluteIndex;
            changeTrader = old.changeTrader;
            deskDescription = old.deskDescription;
            orderStatus = old.orderStatus;
            orderValidity = old.orderValidity;
            untilDateTime = old.untilDateTime;
            limitPrice = old.limitPrice;
            triggerPrice = old.triggerPrice;
            triggerPrice2 = old.triggerPrice2;
            triggerValidityDate = old.triggerValidityDate;
            lastChangeDateTime = old.lastChangeDateTime;
            creationDateTime = old.creationDateTime;
            gmtTimeOfMessageOriginationFromClient = old.gmtTimeOfMessageOriginationFromClient;
            special = old.special;
            salesInstruction = old.salesInstruction;
            dealingInstruction = old.dealingInstruction;
            settlementInstruction = old.settlementInstruction;
            internalInstruction = old.internalInstruction;
            globalSLEOrderId = old.globalSLEOrderId;
            parentOrderId = old.parentOrderId;
            originator = old.originator;
            exchangeOrderId = old.exchangeOrderId;
            exchangeOrderId2 = old.exchangeOrderId2;
            // copy legInfo
            if (old.legInfo != null) {
                legInfo = new LegInfo[old.legInfo.length];
                for (int i = 0; i < old.legInfo.length; i++) {
                    legInfo[i] = new LegInfo(old.legInfo[i]);
                }
            }
            message = old.message;
            openCloseInd = old.openCloseInd;
            glContract = old.glContract;
            remainQty = old.remainQty;
            cumulQty = old.cumulQty;
            orderLots = old.orderLots;
            orderBuySell = old.orderBuySell;
            account = old.account;
            institution = old.institution;
            mifidClientIDCode = old.mifidClientIDCode;
            exchangeOrderId3 = old.exchangeOrderId3;
            execId = old.execId;
            clientAppliId = old.clientAppliId;
            noUti = old.noUti;
            allocClientId = old.allocClientId;
            allocAccountId = old.allocAccountId;
            allocStatusId = old.allocStatusId;
            isParent = old.isParent;

            originNode = old.originNode;
            originSubNode = old.originSubNode;
            orderLocation = old.orderLocation;
            triggerExternal = old.triggerExternal;
            localInformation = old.localInformation;
            subStatus = old.subStatus;
            rejectCode = old.rejectCode;
            fixRejectDescripion = old.fixRejectDescripion;
            exchMessage = old.exchMessage;
            elimMessage = old.elimMessage;
            elimReason = old.elimReason;

            triggerList = old.triggerList;
            algoRegulatoryID = old.algoRegulatoryID;
            algoRegulatoryIdList = old.algoRegulatoryIdList;
            typeValeur = old.typeValeur;
            modality = old.modality;
            workList = old.workList;
            workQty = old.workQty;

            triggerMinQty = old.triggerMinQty;
            triggerQuantity1 = old.triggerQuantity1;
            triggerQuantity2 = old.triggerQuantity2;
            icebergMinDelay = old.icebergMinDelay;
            icebergMaxDelay = old.icebergMaxDelay;
            triggerInitDispQty = old.triggerInitDispQty;
            exchMessageType = old.exchMessageType;
            triggerTime = old.triggerTime;
            triggerDelay = old.triggerDelay;
            triggerGlidmnemo = old.triggerGlidmnemo;
            triggerExchMessageCode = old.triggerExchMessageCode;
            triggerStopGap = old.triggerStopGap;
            triggerLimitGap = old.triggerLimitGap;
            workGlidmnemo = old.workGlidmnemo;
            workReferencePrice = old.workReferencePrice;
            workPrice = old.workPrice;
            workPriceGap = old.workPriceGap;
            workMaxLimitPrice = old.workMaxLimitPrice;
            workTypeMinVar = old.workTypeMinVar;
            workPriceGapType = old.workPriceGapType;
            workMaxUpdateDelay = old.workMaxUpdateDelay;
            workStartDate = old.workStartDate;
            workEndDate = old.workEndDate;
            workNumberOfWaves = old.workNumberOfWaves;
            workPercentVolume = old.workPercentVolume;
            workChildMinQuantity = old.workChildMinQuantity;
            clientFreeInt4 = old.clientFreeInt4;
            clientFreeDateTime1 = old.clientFreeDateTime1;
            clientFreeDateTime2 = old.clientFreeDateTime2;
            originatorCountry = old.originatorCountry;
            originatorState = old.originatorState;
            prevClientRefId = old.prevClientRefId;
            currentClientRefId = old.currentClientRefId;
            hubRef = old.hubRef;
            orderApplicationFlag = old.orderApplicationFlag;
            orderApplicationFlagTime = old.orderApplicationFlagTime;
            ton = old.ton;

            triggerPosition = old.triggerPosition;
            workDoNotExceedRef = old.workDoNotExceedRef;

            workMinVar = old.workMinVar;
            workScope = old.workScope;
            exchangeFreeField1 = old.exchangeFreeField1;
            handlingInstruction = old.handlingInstruction;
            clientFreeField2 = old.clientFreeField2;
            clientFreeInt1 = old.clientFreeInt1;
            clientFreeInt2 = old.clientFreeInt2;
            clientFreeInt5 = old.clientFreeInt5;
            clientFreeDouble4 = old.clientFreeDouble4;
            clientFreeDouble5 = old.clientFreeDouble5;
            clientFreeDouble6 = old.clientFreeDouble6;
            clientFreeDouble7 = old.clientFreeDouble7;
            clientFreeString1 = old.clientFreeString1;
            algoFreeText1 = old.algoFreeText1;

            computeMethod = old.computeMethod;
            underlyingGlidmnemo = old.underlyingGlidmnemo;
            underlyingPrice = old.underlyingPrice;
            orderTypeByOrig = old.orderTypeByOrig;
            avgFillPrice = old.avgFillPrice;
            clientModality = old.clientModality;
            clientOrderStatus = old.clientOrderStatus;
            userDealer = old.userDealer;
            userSales = old.userSales;
            accountId = old.accountId;
            accountShortId = old.accountShortId;
            quantityWorking = old.quantityWorking;
            quantityPending = old.quantityPending;
            typeMessage = old.typeMessage;
            pwd = old.pwd;
            packageId = old.packageId;
            complementaryTradeType = old.complementaryTradeType;
            subNegociationCode = old.subNegociationCode;
            currentOwner = old.currentOwner;
            gmtTriggerDateTime = old.gmtTriggerDateTime;
            gmtStartTime = old.gmtStartTime;
            gmtEndTime = old.gmtEndTime;
            omsEventValue = old.omsEventValue;
            orderDestination = old.orderDestination;
            tradingPhase = old.tradingPhase;
            worseBounds = old.worseBounds;
            betterBounds = old.betterBounds;
            strategyMinimumQty = old.strategyMinimumQty;
            maxUnbalPct = old.maxUnbalPct;
            executionBalance = old.executionBalance;
            balancingLegBehavior = old.balancingLegBehavior;
            comboUnbalancedBehaviour = old.comboUnbalancedBehaviour;
            clearingKeys = old.clearingKeys;
            vtlFreeTextOrderId1027 = old.vtlFreeTextOrderId1027;
            typeReply = old.typeReply;
            status = old.status;
            allocationType = old.allocationType;
            counterpartMember = old.counterpartMember;
            counterpartTraderId = old.counterpartTraderId;
            counterpartAccount = old.counterpartAccount;
            delayPublication = old.delayPublication;
            orderPurpose = old.orderPurpose;
            classOrder = old.classOrder;
            exerciseStyle = old.exerciseStyle;
            strike = old.strike;
            contractType = old.contractType;
            couponMaturityDate = old.couponMaturityDate;
            versionNumberOfOption = old.versionNumberOfOption;
            settlementType = old.settlementType;
            otcAgreementTime = old.otcAgreementTime;
            autoCreateEDAOrder = old.autoCreateEDAOrder;
            userExecDecisionMakerType = old.userExecDecisionMakerType;
            userExecDecisionMakerID = old.userExecDecisionMakerID;
            userInvestDecisionMakerType = old.userInvestDecisionMakerType;
            userInvestDecisionMakerID = old.userInvestDecisionMakerID;
            commodityRiskIndicator = old.commodityRiskIndicator;
            investmentDecisionAlgoId = old.investmentDecisionAlgoId;
            serverExecutionDecisionMakerType = old.serverExecutionDecisionMakerType;
            serverInvestmentDecisionMakerType = old.serverInvestmentDecisionMakerType;
            serverExecutionDecisionMakerId = old.serverExecutionDecisionMakerId;
            serverInvestmentDecisionMakerId = old.serverInvestmentDecisionMakerId;
            exchangeExecutionDecisionMakerId = old.exchangeExecutionDecisionMakerId;
            exchangeInvestmentDecisionMakerId = old.exchangeInvestmentDecisionMakerId;
            directElectronicAccess = old.directElectronicAccess;
            mIFIDClientCodeType = old.mIFIDClientCodeType;
            clientRoleQualifier = old.clientRoleQualifier;
            triggerValidity = old.triggerValidity;
            if(old.atdlProperties != null){
                atdlProperties = new Properties();
                atdlProperties.putAll(old.atdlProperties);
            }
        }
        throw new UnsupportedOperationException("use the copy() method!!!");
    }
    
    /**
     * Returns the first leg whose contract matches glContract under Values.equalsNullSafe, or null
     * when none matches or there are no legs; getLegIndex runs the same scan but returns the
     * position.
     */
    public final LegInfo getLeg(final GLContract glContract) {
        LegInfo leg = null;
        if(Values.isNotEmpty(getLegInfo())) {
            for(LegInfo legInfo : getLegInfo()) {
                if(Values.equalsNullSafe(glContract, legInfo.getGLContract())) {
                    leg = legInfo;
                    break;
                }
            }
        }
        return leg;
    }

    /**
     * Returns -1 when there are no legs or none matches, else the first matching position; legs on
     * contracts X, Y, Y searched for Y give 1.
     */
    public final int getLegIndex(final GLContract glContract) {
        int idx = -1; 
        if(Values.isNotEmpty(getLegInfo())) {
            for(int loop = 0; loop < getLegInfo().length; loop++) {
                LegInfo legInfo = getLegInfo()[loop];
                if(Values.equalsNullSafe(glContract, legInfo.getGLContract())) {
                    idx = loop;
                    break;
                }
            }
        }
        return idx;
    }

    public final boolean isNotification() {
        return Values.equalsNullSafe(typeValeur, TypeValeur.Notification.getValue());

    }

    /**
     * True for an explicit balance-cancelled status, or for a cancelled order that had fills:
     * OS_CANCELLED with cumulQty 3 gives true, and with cumulQty 0 gives false.
     */
    public final boolean isBalanceCancelled() {

        if (orderStatus == OrderStatus.OS_BALANCE_CANCELLED ||
                (orderStatus == OrderStatus.OS_CANCELLED && cumulQty > 0))
            return true;
        else
            return false;

    }
    
    /**
     * True only for an unbalanced combo strategy that has no working leg and whose unbalanced
     * behaviour is PAUSE_THE_COMBO. isUnBalanced already returns false for non-combo orders, so
     * the leg scan and the behaviour check run only for unbalanced combos.
     */
    public final boolean isSniperUnbalancedPausedCombo() {

        if (isUnBalanced() && !hasWorkingLeg() && (comboUnbalancedBehaviour == ComboAction.PAUSE_THE_COMBO.getNumericValue())) {
            return true;
        } else {
            return false;
        }
    }

/**
 * Returns true only when the contract is a combo strategy and executionBalance holds the
 * UnBalanced code; for a non-combo order executionBalance is not consulted.
 */
public final boolean isUnBalanced() {

        if (isComboStrategy()) {
	        if (executionBalance == SpreadStrategy.UnBalanced.getIntegerValue()) {
	            return true;
	        } else {
	            return false;
	        }
        } else {
            return false;
    }
    }
    
    /**
     * Same shape as isUnBalanced, but tests executionBalance for the Legged code.
     */
    public final boolean isLegged() {

        if (isComboStrategy()) {
	        if (executionBalance == SpreadStrategy.Legged.getIntegerValue()) {
	            return true;
	        } else {
	            return false;
	        }
        } else {
            return false;
        }
    }

    /**
     * A combo strategy is recognised only by the contract's exchange licence symbol being UDI; a
     * null contract means not a combo.
     */
    public final boolean isComboStrategy() {
        if ((glContract != null) && glContract.getExchangeLicsym() == ExchangeLicsym.UDI) {
            return true;
        } else {
            return false;
        }
    }    
    
    /**
     * Only combo strategies are scanned, and the first leg whose workingFlag equals the
     * IS_WORKING_LEG code returns true. For combos, legInfo must be non-null, because the loop
     * iterates it directly.
     */
    public final boolean hasWorkingLeg() {
        if (isComboStrategy()) {
            for (LegInfo leg : getLegInfo()) {
                if (leg.workingFlag == LegWorkingFlag.IS_WORKING_LEG.getNumericValue()) {
                    return true;
                }
            }
        }
        return false;
    }

/**
 * True when orderTypeByOrig is either the initiator-intention or the reactor-intention code.
 */
public final boolean isProfessional() {

        if ((orderTypeByOrig == OrderType.InitiatorIntention.getCode()) || orderTypeByOrig == OrderType.ReactorIntention.getCode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * RFC orders split on typeValeur: the cross code marks the initiator and any other code marks
     * the reactor, so for an RFC order exactly one of isRFCInitiator and isRFCReactor is true.
     */
    public final boolean isRFCInitiator() {

        if ((orderTypeByOrig == OrderType.RFC.getCode()) && typeValeur == TypeValeur.CROSS_C_67.getValue()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isRFCReactor() {

        if ((orderTypeByOrig == OrderType.RFC.getCode()) && typeValeur != TypeValeur.CROSS_C_67.getValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All five conditions must hold, and they short-circuit left to right. isTradeReportExchange,
     * which needs a non-null glContract, therefore runs only for class 'A', non-cross,
     * non-professional orders; flex trades are excluded last.
     */
    public final boolean isTradeReportSingle() {

        if (classOrder == 'A' && !Values.equalsNullSafe(typeValeur, TypeValeur.CROSS_C_67.getValue()) && !isProfessional() && this.isTradeReportExchange(TradeReportType.TRADE_REPORT_SINGLE) && !isFlexTrade()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same chain as isTradeReportSingle, but it requires the cross typeValeur and asks the
     * registry about TRADE_REPORT_CROSS.
     */
    public final boolean isTradeReportCross() {

        if (classOrder == 'A' && Values.equalsNullSafe(typeValeur, TypeValeur.CROSS_C_67.getValue()) && (!isProfessional()) && this.isTradeReportExchange(TradeReportType.TRADE_REPORT_CROSS) && !isFlexTrade()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flex trades are excluded from both trade-report predicates but counted by
     * isOffExchangeOrderType.
     */
    public final boolean isFlexTrade() {

        if (orderTypeByOrig == OrderType.FlexTrade.getCode()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes glContract through AppUtils.requireNonNull before reading its licence symbol, then
     * asks the shared TradeReportLicenceRegistry whether all exchanges report this type for that
     * symbol.
     */
    public final boolean isTradeReportExchange(final TradeReportType tradeReportType) {
        TradeReportLicenceRegistry exchanges = TradeReportLicenceRegistry.getInstance();
        AppUtils.requireNonNull(glContract);
        return exchanges.allExchangesReported(tradeReportType, glContract.getExchangeLicsym());
    }

    /**
     * getGLContract() is dereferenced only after isTradeReportSingle returns true, and that call
     * has already passed glContract through AppUtils.requireNonNull.
     */
    public final boolean isTradeReportSingleEurex() {
        if (isTradeReportSingle() && TradeReportLicenceRegistry.getInstance().isLicensedOnEurex(getGLContract().getExchangeLicsym())){
            return true;
        }
        else{
            return false;
        }

    }

    /**
     * Same pattern as the Eurex check, using the Meff licence test on the contract's symbol.
     */
    public final boolean isTradeReportSingleMeff() {
        if (isTradeReportSingle() && TradeReportLicenceRegistry.getInstance().isLicensedOnMeff(getGLContract().getExchangeLicsym())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds on isTradeReportCross rather than isTradeReportSingle, then asks whether crosses are
     * reported on Meff for the contract's symbol.
     */
    public final boolean isTradeReportCrossMeff() {
        if (isTradeReportCross() && TradeReportLicenceRegistry.getInstance().isCrossReportedOnMeff(getGLContract().getExchangeLicsym())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same pattern as the Eurex check, using the Mexder licence test.
     */
    public final boolean isTradeReportSingleMexder() {
        if (isTradeReportSingle() && TradeReportLicenceRegistry.getInstance().isLicensedOnMexder(getGLContract().getExchangeLicsym())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True if any of five tests passes. They run left to right and stop at the first true, so
     * OrderType.isNonIocSpecialOrderType, the flex test and the professional test run only after
     * both trade-report checks have returned false.
     */
    public final boolean isOffExchangeOrderType() {
        if ((isTradeReportCross()) || (isTradeReportSingle()) || OrderType.isNonIocSpecialOrderType(this)
            || (isFlexTrade()) || (isProfessional())) {
            return true;
        } else {
            return false;
        }
    }
}
