/*
 * Collects the attributes of a single fill through chained setters, each storing its argument
 * unchanged and returning the same builder. build then hands every stored value to the FillInfo
 * constructor in one positional call. Nothing is validated or defaulted beyond Java's own field
 * defaults, so any attribute never set reaches FillInfo as null, 0 or 0.0. The builder keeps its
 * state after build, so calling build again, or after more setters, yields another FillInfo with
 * the current values.
 */
package com.obvevex.ostp.clientserver.order;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

import java.util.Date;

public final class FillInfoBuilder {
    /**
     * Decoded order message, passed as the first FillInfo constructor argument; both the field and
     * its setter carry the deprecation marker.
     */
    @Deprecated
    private V5DecodedMessage fixOrder;
    private String orderId;
    private String tradeId;
    /**
     * Stored by reference; the builder makes no copy, so changing this Date after setting it also
     * changes what the next build passes on.
     */
    private Date fillTime;
    private String contraBroker;
    /**
     * Quantities are plain ints with no range check; a negative or zero fill, or a leaves quantity
     * larger than the fill, is accepted as given.
     */
    private int fillQuantity;
    private String symbol;
    /**
     * Kept as a raw double; the separate decimals field is not applied to it here, so no rounding
     * happens before FillInfo receives it.
     */
    private double fillPrice;
    private String exchangeCode;
    private String settlementCode;
    private String comment;
    private String accountCode;
    private String counterparty;
    private GLContract contract;
    private int leavesQuantity;
    private int roundLot;
    private int decimals;
    private BuySell buySell;
    private String note;
    private String description;
    /**
     * These int attributes are passed through untouched; 0 cannot be told apart from "not set"
     * because they are primitives.
     */
    private int status;
    private int count;
    private int sequence;
    private int flags;
    private String venue;
    private String route;
    private String reference;
    private int sourceType;
    private String ticket;
    private int priority;
    private int limitType;
    private String memo;
    private int maxLevel;
    private int minLevel;
    private int splitCount;
    private int flag2;
    private String userTag;

    @Deprecated
    public final FillInfoBuilder setFixOrder(V5DecodedMessage fixOrder) {
        this.fixOrder = fixOrder;
        return this;
    }

    /**
     * Setters apply in call order; calling one twice keeps only the last value.
     */
    public final FillInfoBuilder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public final FillInfoBuilder setTradeId(String tradeId) {
        this.tradeId = tradeId;
        return this;
    }

    /**
     * Passing null clears a time set earlier.
     */
    public final FillInfoBuilder setFillTime(Date fillTime) {
        this.fillTime = fillTime;
        return this;
    }

    public final FillInfoBuilder setContraBroker(String contraBroker) {
        this.contraBroker = contraBroker;
        return this;
    }

    public final FillInfoBuilder setFillQuantity(int fillQuantity) {
        this.fillQuantity = fillQuantity;
        return this;
    }

    public final FillInfoBuilder setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public final FillInfoBuilder setFillPrice(double fillPrice) {
        this.fillPrice = fillPrice;
        return this;
    }

    public final FillInfoBuilder setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
        return this;
    }

    public final FillInfoBuilder setSettlementCode(String settlementCode) {
        this.settlementCode = settlementCode;
        return this;
    }

    public final FillInfoBuilder setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public final FillInfoBuilder setAccountCode(String accountCode) {
        this.accountCode = accountCode;
        return this;
    }

    public final FillInfoBuilder setCounterparty(String counterparty) {
        this.counterparty = counterparty;
        return this;
    }

    public final FillInfoBuilder setContract(GLContract contract) {
        this.contract = contract;
        return this;
    }

    public final FillInfoBuilder setLeavesQuantity(int leavesQuantity) {
        this.leavesQuantity = leavesQuantity;
        return this;
    }

    public final FillInfoBuilder setRoundLot(int roundLot) {
        this.roundLot = roundLot;
        return this;
    }

    public final FillInfoBuilder setDecimals(int decimals) {
        this.decimals = decimals;
        return this;
    }

    public final FillInfoBuilder setBuySell(BuySell buySell) {
        this.buySell = buySell;
        return this;
    }

    public final FillInfoBuilder setNote(String note) {
        this.note = note;
        return this;
    }

    public final FillInfoBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public final FillInfoBuilder setStatus(int status) {
        this.status = status;
        return this;
    }

    public final FillInfoBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public final FillInfoBuilder setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public final FillInfoBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public final FillInfoBuilder setVenue(String venue) {
        this.venue = venue;
        return this;
    }

    public final FillInfoBuilder setRoute(String route) {
        this.route = route;
        return this;
    }

    public final FillInfoBuilder setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public final FillInfoBuilder setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public final FillInfoBuilder setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public final FillInfoBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final FillInfoBuilder setLimitType(int limitType) {
        this.limitType = limitType;
        return this;
    }

    public final FillInfoBuilder setMemo(String memo) {
        this.memo = memo;
        return this;
    }

    public final FillInfoBuilder setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        return this;
    }

    public final FillInfoBuilder setMinLevel(int minLevel) {
        this.minLevel = minLevel;
        return this;
    }

    public final FillInfoBuilder setSplitCount(int splitCount) {
        this.splitCount = splitCount;
        return this;
    }

    public final FillInfoBuilder setFlag2(int flag2) {
        this.flag2 = flag2;
        return this;
    }

    public final FillInfoBuilder setUserTag(String userTag) {
        this.userTag = userTag;
        return this;
    }

    /**
     * Arguments follow the FillInfo constructor's parameter order, not the order the fields are
     * declared in: symbol comes before roundLot and leavesQuantity, and description is last. Many
     * neighbouring parameters share a type (String, int), so a swapped pair still compiles and
     * silently moves a value into the wrong attribute; when editing, match each argument against
     * the constructor by position.
     */
    public final FillInfo build() {
        return new FillInfo(this.fixOrder, this.symbol, this.roundLot, this.leavesQuantity, this.fillQuantity, this.fillTime, this.fillPrice, this.exchangeCode, this.tradeId, this.contraBroker, this.orderId, this.settlementCode, this.comment, this.accountCode, this.counterparty, this.contract, this.buySell, this.decimals, this.note, this.status, this.count, this.sequence, this.flags, this.venue, this.route, this.reference, this.sourceType, this.ticket, this.priority, this.limitType, this.memo, this.maxLevel, this.minLevel, this.splitCount, this.flag2, this.userTag, this.description);
    }
}
