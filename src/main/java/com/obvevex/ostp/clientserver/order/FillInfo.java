/*
 * Holds one fill from an execution report as a serializable value: quantities, price, identifiers,
 * side, contract, trade classification and regulatory indicators. The deprecated all-arguments
 * constructor sets every field and derives the date and time strings from the execution timestamp.
 * The copy constructor goes through that constructor, so a copy gets the same normalization as the
 * source did. After construction most fields change only through setters. A few getters compute
 * their result instead of returning a field: getLots reports zero quantity for cancellation trade
 * types, isLegOfLeg tests three order codes together, and getOtcAgreementDateTime merges two
 * strings into one formatted timestamp.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.DateFormats2;
import app.ui.DateParser;
import app.ui.Values;
import app.ui.TradeType2;
import app.ui.TradeTypeDomain;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;

import java.io.Serializable;
import java.util.Date;

/**
 * Description : Holds fill execution report information.
 *
 */
public final class FillInfo
        implements Serializable, Cloneable
{


    /**
     * Identifies the serialized form; if it changes, streams written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1262753969375836754L;

    /**
     * Placeholder for an unset time. getOtcAgreementDateTime tests for the same literal, so the
     * two must change together.
     */
    public static final String DEFAULT_TIME_FORMAT = "__:__:__";

    /**
     * Being transient, it is left out of serialization and is null in any deserialized fill; only
     * the deprecated constructor sets it.
     */
    @Deprecated
    private transient V5DecodedMessage fixMessage;

    private int lots;
    private Date executionTimestamp;
    private double price;
    private String changeTrader;
    private String executingBroker;
    private String globalSLEReplyId;
    private String fillId;
    private String counterpartMember;
    private String avgObmsFillId;
    private String ton;
    private String execId;
    private String secondExecId;

    private GLContract glContract;
    /**
     * Set only in the full constructor. With the default constructor they stay null, whereas a
     * null timestamp passed to the full constructor gives "".
     */
    private String executionDate;
    private int cumQTY;
    private int leavesQty;
    private int clientExecutionType;
    private BuySell buySell;

    private String globalSLEOrderId;
    private String executionTime;

    /**
     * These three codes are read together by isLegOfLeg.
     */
    private int typeValeur;
    private int subClassOrder;
    private int parentOrderType;

    /**
     * see {@link app.ui.TradeType2}
     */
    private int tradeType;

    private String otcAgreementDate;
    private String otcAgreementTime;

    private String commandNote;

    private int execDecisionMakerType;
    private String execDecisionMakerId;

    private int waiverIndicator;
    private int tradeLiquidityIndicator;
    private String execFirm;

    private int otcPostTradeIndicator;

    private int typeReply;

    private int tradeIndex;

    private int updatedTradeIndex;

    private String orderDestination;

    private String clientExecId;


    /**
     * One static DateParser shared by all instances; only its dateFormat field is read, by
     * getOtcAgreementDateTime.
     */
    private static final DateParser GL_DATE_FORMATTER = new DateParser();


    /**
     * Leaves every field at its Java default, so the strings the full constructor sets to its ""
     * fallback are null here, and getLots sees tradeType 0.
     */
    public FillInfo()
    {
    }

    /**
     * Parameters are not in field order (fillId comes before leavesQty and cumQty), and several
     * neighbouring ones are plain ints, so positional arguments put in the wrong order still
     * compile. Some names also differ from the fields: execBrokerCode, counterpartOMS and
     * avgObmsRef fill executingBroker, counterpartMember and avgObmsFillId.
     */
    @Deprecated
    public  FillInfo(final V5DecodedMessage fixMessage, final String fillId,
            final int leavesQty, final int cumQty, final int lots, final Date executionTimestamp, final double price,
            final String changeTrader, final String execBrokerCode, final String globalSLEReplyId,
            final String counterpartOMS, final String avgObmsRef, final String ton,
            final String execId, final String secondExecId, final GLContract glContract,
            final BuySell buySell, final int clientExecutionType, final String globalSLEOrderId,
            final int typeValeur, final int subClassOrder, final int parentOrderType,            
            final int tradeType, final String otcAgreementDate, final String otcAgreementTime,
            final String commandNote, final int execDecisionMakerType, final String execDecisionMakerId,
            final int waiverIndicator, final int tradeLiquidityIndicator, final String execFirm,
            final int otcPostTradeIndicator, final int typeReply,
            final int tradeIndex, final int updatedTradeIndex, final String orderDestination,
            final String clientExecId)
    {
        this.fixMessage = fixMessage;
        this.leavesQty = leavesQty;
        this.cumQTY = cumQty;
        this.lots = lots;
        this.executionTimestamp = executionTimestamp;
        this.price = price;
        // Only these four strings go through AppUtils.orDefault with "" as the fallback; every
        // other string is stored exactly as passed.
        this.changeTrader = AppUtils.orDefault(changeTrader,"");
        this.executingBroker = execBrokerCode;
        this.globalSLEReplyId = AppUtils.orDefault(globalSLEReplyId,"");
        this.fillId = fillId;
        this.counterpartMember = AppUtils.orDefault(counterpartOMS,"");
        this.avgObmsFillId = AppUtils.orDefault(avgObmsRef,"");
        this.ton = ton;
        this.execId = execId;
        this.secondExecId = secondExecId;
        this.glContract = glContract;
        // Both strings come from the same timestamp, so they always describe one instant; for
        // example, a timestamp at 14:05:09 gives executionTime "14:05:09". A null timestamp gives
        // "" for both rather than null.
        this.executionDate = executionTimestamp == null ? "" : DateFormats2.format("yyyy/MM/dd", executionTimestamp);
        this.executionTime = executionTimestamp == null ? "" : DateFormats2.format("HH:mm:ss", executionTimestamp);
        this.buySell = buySell;
        this.globalSLEOrderId = globalSLEOrderId;
        this.clientExecutionType =  clientExecutionType;
        this.typeValeur = typeValeur;
        this.subClassOrder = subClassOrder;
        this.parentOrderType = parentOrderType;

        this.tradeType = tradeType;
        this.otcAgreementDate = otcAgreementDate;
        this.otcAgreementTime = otcAgreementTime;

        this.commandNote = commandNote;
        this.execDecisionMakerType = execDecisionMakerType;
        this.execDecisionMakerId = execDecisionMakerId;
        this.waiverIndicator = waiverIndicator;
        this.tradeLiquidityIndicator = tradeLiquidityIndicator;
        this.execFirm = execFirm;
        this.otcPostTradeIndicator = otcPostTradeIndicator;

        this.typeReply = typeReply;
        this.tradeIndex = tradeIndex;
        this.updatedTradeIndex = updatedTradeIndex;
        this.orderDestination = orderDestination;
        this.clientExecId = clientExecId;
    }


    public  FillInfo(final FillInfo fillInfo)
    {
        this(
                fillInfo.fixMessage,
                fillInfo.fillId,
                fillInfo.leavesQty,
                fillInfo.cumQTY,
                fillInfo.lots,
                fillInfo.executionTimestamp,
                fillInfo.price,
                fillInfo.changeTrader,
                fillInfo.executingBroker,
                fillInfo.globalSLEReplyId,
                fillInfo.counterpartMember,
                fillInfo.avgObmsFillId,
                fillInfo.ton,
                fillInfo.execId,
                fillInfo.secondExecId,
                fillInfo.glContract,
                fillInfo.buySell,
                fillInfo.clientExecutionType,
                fillInfo.globalSLEOrderId,
                fillInfo.typeValeur,
                fillInfo.subClassOrder,
                fillInfo.parentOrderType,
                fillInfo.tradeType,
                fillInfo.otcAgreementDate,
                fillInfo.otcAgreementTime,
                fillInfo.commandNote,
                fillInfo.execDecisionMakerType,
                fillInfo.execDecisionMakerId,
                fillInfo.waiverIndicator,
                fillInfo.tradeLiquidityIndicator,
                fillInfo.execFirm,
                fillInfo.otcPostTradeIndicator,
                fillInfo.typeReply,
                fillInfo.tradeIndex,
                fillInfo.updatedTradeIndex,
                fillInfo.orderDestination,
                fillInfo.clientExecId);
    }


    ////////////////////////////////////////////////////////////////////////////
    // Getters / setters
    ////////////////////////////////////////////////////////////////////////////
    
    @Deprecated
    public final V5DecodedMessage getFixMessage()
    {
        // Null for fills that were deserialized or built with the default constructor.
        return fixMessage;
    }

    public final void setLots(final int lots)
    {
        this.lots = lots;
    }

    public final void setPrice(final double price)
    {
        this.price = price;
    }

    public final String getExecutingBroker()
    {
        return executingBroker;
    }

    public final String getExecutionTime()
    {
        return executionTime;
    }

    public final String getExecutionDate()
    {
        return executionDate;
    }

    public final String getGlobalSLEReplyId()
    {
        return globalSLEReplyId;
    }

    /**
     * Returns 0 in place of the stored lots for the five cancellation types and for
     * TRADE_CANCEL_UNDO. Otherwise, or when tradeType has no TradeType2 mapping, it returns lots
     * as stored. For example, with lots 10 and a tradeType that maps to
     * TRADE_CANCELLED_BY_THE_EXCHANGE this reads 0, although the field still holds 10.
     */
    public final int getLots()
    {
        /**
         * For these TradeType, No Quantity
         */
        final TradeType2 tradeType2 = (TradeType2) TradeTypeDomain.getInstance().lookupEnum(tradeType);
        // The null check has to come before the switches, because switching on a null enum throws
        // NullPointerException.
        if (tradeType2 == null)  {

            return lots;
        }

        switch (tradeType2)
        {
            case MANUAL_CANCEL_EXCHANGE_EXECUTION_TRADE:
            case MANUAL_CANCEL_EXECUTION_TRADE:
            case TRADE_CANCELLED_BY_THE_SERVER:
            case TRADE_CANCELLED_WITH_QTY_REPLACED:
            case TRADE_CANCELLED_BY_THE_EXCHANGE:
                return 0;

            default:
        }

        // Checked after the cancellation cases; with them, six trade types read as zero lots.
        switch (tradeType2)
        {
            case TRADE_CANCEL_UNDO:
                return  0;

            default: return lots ;
        }
    }

    public final String getFillId()
    {
        return fillId;
    }

    public final String getClientExecId()
    {
        return clientExecId;
    }

    public final double getPrice()
    {
        return price;
    }

    public final String getAvgObmsReference()
    {
        return avgObmsFillId;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this fill without updating
     * executionDate or executionTime.
     */
    public final Date getChangeTimestamp()
    {
        return executionTimestamp;
    }

    public final String getChangeTrader()
    {
        return changeTrader;
    }

    public final int getCumQTY()
    {
        return cumQTY;
    }

    public final int getLeavesQty()
    {
        return leavesQty;
    }

    public final String getTon()
    {
        return ton;
    }

    public final String getExecId()
    {
        return execId;
    }

    public final String getSecondExecId()
    {
        return secondExecId;
    }

    public final GLContract getGlContract()
    {
        return glContract;
    }

    public final void setGlContract (final GLContract glContract)
    {
        this.glContract = glContract;
    }

    public final BuySell getBuySell()
    {
        return buySell;
    }

    public final void setBuySell(final BuySell buySell)
    {
        this.buySell = buySell;
    }

    public final String getGlobalSLEOrderId()
    {
        return globalSLEOrderId;
    }

    public final void setGlobalSLEOrderId(final String globalSLEOrderId)
    {
        this.globalSLEOrderId = globalSLEOrderId;
    }

    public final int getClientExecutionType()
    {
        return clientExecutionType;
    }

    public final int getTypeValeur()
    {
        return typeValeur;
    }

    public final int getSubClassOrder()
    {
        return subClassOrder;
    }

    public final int getParentOrderType()
    {
        return parentOrderType;
    }

    public final int getTradeType()
    {
        return tradeType;
    }

    public final boolean isLegOfLeg()
    {
        // All three codes must match together; a child of that TypeValeur with a different
        // subClassOrder or parentOrderType is not a leg of a leg.
        return (typeValeur == TypeValeur.CHILD_INTERNAL_ALGO_L_76.getValue().intValue() && subClassOrder == 76 && parentOrderType == 5);
    }

    public final String getOtcAgreementDate()
    {
        return otcAgreementDate;
    }

    public final void setOtcAgreementDate(String otcAgreementDate)
    {
        this.otcAgreementDate = otcAgreementDate;
    }

    public final String getOtcAgreementTime()
    {
        return otcAgreementTime;
    }

    public final void setOtcAgreementTime(String otcAgreementTime)
    {
        this.otcAgreementTime = otcAgreementTime;
    }

    public final String getCounterpartMember() {
        return counterpartMember;
    }

    /**
     * Stores the value as given; the "" fallback that the constructor applies to this field does
     * not apply here.
     */
    public final void setCounterpartMember(String counterpartOMS) {
        this.counterpartMember = counterpartOMS;
    }

    public final String getCommandNote()
    {
        return commandNote;
    }

    public final void setCommandNote(String commandNote)
    {
        // Passes the note through Values.trimToNull before storing it, which the constructor does
        // not do.
        this.commandNote = Values.trimToNull(commandNote);
    }

    public final int getExecDecisionMakerType()
    {
        return execDecisionMakerType;
    }

    public final void setExecDecisionMakerType(int execDecisionMakerType)
    {
        this.execDecisionMakerType = execDecisionMakerType;
    }

    public final String getExecDecisionMakerId()
    {
        return execDecisionMakerId;
    }

    public final void setExecDecisionMakerId(String execDecisionMakerId)
    {
        this.execDecisionMakerId = execDecisionMakerId;
    }

    public final int getWaiverIndicator()
    {
        return waiverIndicator;
    }

    public final void setWaiverIndicator(int waiverIndicator)
    {
        this.waiverIndicator = waiverIndicator;
    }

    public final int getTradeLiquidityIndicator()
    {
        return tradeLiquidityIndicator;
    }

    public final void setTradeLiquidityIndicator(int tradeLiquidityIndicator)
    {
        this.tradeLiquidityIndicator = tradeLiquidityIndicator;
    }

    public final String getExecFirm()
    {
        return execFirm;
    }

    public final void setExecFirm(String execFirm)
    {
        this.execFirm = execFirm;
    }

    public final int getOTCPostTradeIndicator()
    {
        return otcPostTradeIndicator;
    }

    public final void setOTCPostTradeIndicator(int otcPostTradeIndicator)
    {
        this.otcPostTradeIndicator = otcPostTradeIndicator;
    }

    /**
     * Combines the OTC agreement date and time; an unset time with a set date counts as midnight.
     * Returns null when they cannot be parsed.
     */
    public final String getOtcAgreementDateTime()
    {
        // This writes to the field itself: once a date is present and the time is still the
        // placeholder, later getOtcAgreementTime calls return "00:00:00".
        if (Values.isNotBlank(otcAgreementDate)  &&  Values.equalsNullSafe(otcAgreementTime, "__:__:__")) {
            otcAgreementTime = "00:00:00";
        }

        try
        {
            // Date and time are joined with one space and must fit dd/MM/yyyy HH:mm:ss; the parsed
            // Date is then reformatted with the pattern held by GL_DATE_FORMATTER.
            final Date date = DateFormats2.parseLenient("dd/MM/yyyy HH:mm:ss", otcAgreementDate + " " + otcAgreementTime);
            return DateParser.format(date, GL_DATE_FORMATTER.dateFormat);
        }
        catch (Exception e)
        {}
        // Any exception from parsing or formatting is swallowed, so callers must expect null
        // rather than an error.
        return null;
    }


    @Override
    public final String toString()
    {
        // Delegates to AppUtils.fillInfoToString, so output format changes belong there.
        return AppUtils.fillInfoToString(this);
    }

    public final int getTypeReply()
    {
        return typeReply;
    }

    public final int getTradeIndex()
    {
        return tradeIndex;
    }

    public final int getUpdatedTradeIndex()
    {
        return updatedTradeIndex;
    }

    public final String getOrderDestination() {
        return orderDestination;
    }
}
