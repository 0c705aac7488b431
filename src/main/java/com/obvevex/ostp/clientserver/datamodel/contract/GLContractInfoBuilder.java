/*
 * Collects the values for a contract one setter at a time and turns them into either a plain
 * GLContractInfo or a GLContractInfoArchive. Every with-method stores its argument and returns the
 * same builder, so calls chain, a later call overwrites an earlier one, and nothing is validated
 * until a constructor runs. build and buildArchive pass the same values in the same order, with
 * the archive one adding contractId in front. Both attach legs only when withLegs supplied a
 * non-null array. Building does not reset the builder, so reusing it yields objects that share the
 * same references, the legs array included.
 */
package com.obvevex.ostp.clientserver.datamodel.contract;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.math.BigDecimal;
import java.util.Date;

public final class GLContractInfoBuilder {

    /**
     * Read only by buildArchive. build ignores it, so a plain GLContractInfo carries no id.
     */
    private int contractId;
    private GLContract contract;
    private ExchangeLicsym licsym;
    private String country;
    private String exchangeCode;
    /**
     * Stored by reference, so a Date changed after withExpiryDate changes what the next build
     * receives.
     */
    private Date expiryDate;
    private short fraction;
    private String maturity;
    private int maturityDay;
    private int maturityMonth;
    private int maturityYear;
    private String isin;
    private double lotSize;
    /**
     * If unset, this stays the char value 0. Likewise numeric fields stay 0, booleans false and
     * references null, and those defaults reach the constructor unchanged.
     */
    private char characterCode;
    private long settlementTime;
    private double settlementPrice;
    private double strike;
    private BigDecimal tickSize;
    /**
     * Integer rather than int, so it can hold null. create fills it through getInteger instead of
     * getInt.
     */
    private Integer tickSizeId;
    private String tradeCurrency;
    private TradeType tradeType;
    private String groupNumber;
    private String localCode;
    private String stockName;
    private String negotiation;
    private String strategyName;
    private double tickValue;
    private int nDecimal;
    private BigDecimal factorPrice;
    private boolean isDynamic;
    private ObvevexExchange exchange;
    private String instrumentDescription;
    private String instrumentCode;
    private int maturityColourCode;
    private double spreadTickSize;
    private double priceOfUnderlying;

    private int maximumOrderSizeBroker;
    private int pricing;
    private int rounding;
    /**
     * Character rather than char, so null is possible here, unlike characterCode.
     */
    private Character sleCode;

    private long updatedTime;
    private long createdTime;
    private String requestUser;
    /**
     * Optional. When it is null, neither build method calls setGlContractInfoLegs.
     */
    private GLContractInfoLeg[] legs;
    private double cabinetPrice;

    private int typeOfExpressionUnit;

    private String marketSectorCode;

    public final GLContractInfoBuilder withContract(GLContract contract) {
        this.contract = contract;
        return this;
    }

    public final GLContractInfoBuilder withStrategyName(String strategyName) {
        this.strategyName = strategyName;
        return this;
    }

    public final GLContractInfoBuilder withNegotiation(String negotiation) {
        this.negotiation = negotiation;
        return this;
    }

    public final GLContractInfoBuilder withStockName(String stockName) {
        this.stockName = stockName;
        return this;
    }

    public final GLContractInfoBuilder withExchange(ObvevexExchange exchange) {
        this.exchange = exchange;
        return this;
    }

    public final GLContractInfoBuilder withTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public final GLContractInfoBuilder withLicsym(ExchangeLicsym licsym) {
        this.licsym = licsym;
        return this;
    }

    /**
     * Stores only the array reference. The legs are checked when a build method hands them to the
     * contract, so for buildArchive each must be a GLContractInfoLegArchive whose strategy id
     * equals contractId.
     */
    public final GLContractInfoBuilder withLegs(GLContractInfoLeg[] legs) {
        this.legs = legs;
        return this;
    }

    /**
     * Only buildArchive reads this value, so withContractId(42).build() yields a contract with no
     * id at all.
     */
    public final GLContractInfoBuilder withContractId(int contractId) {
        this.contractId = contractId;
        return this;
    }

    public final GLContractInfoBuilder withCountry(String country) {
        this.country = country;
        return this;
    }

    public final GLContractInfoBuilder withExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
        return this;
    }

    public final GLContractInfoBuilder withExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
        return this;
    }

    public final GLContractInfoBuilder withFraction(short fraction) {
        this.fraction = fraction;
        return this;
    }

    public final GLContractInfoBuilder withMaturity(String maturity) {
        this.maturity = maturity;
        return this;
    }

    public final GLContractInfoBuilder withInstrumentDescription(String instrumentDescription) {
        this.instrumentDescription = instrumentDescription;
        return this;
    }

    public final GLContractInfoBuilder withInstrumentCode(String instrumentCode) {
        this.instrumentCode = instrumentCode;
        return this;
    }

    public final GLContractInfoBuilder withIsin(String isin) {
        this.isin = isin;
        return this;
    }

    public final GLContractInfoBuilder withLotSize(double lotSize) {
        this.lotSize = lotSize;
        return this;
    }

    public final GLContractInfoBuilder withMaturityYear(int maturityYear) {
        this.maturityYear = maturityYear;
        return this;
    }

    public final GLContractInfoBuilder withMaturityMonth(int maturityMonth) {
        this.maturityMonth = maturityMonth;
        return this;
    }

    public final GLContractInfoBuilder withMaturityDay(int maturityDay) {
        this.maturityDay = maturityDay;
        return this;
    }

    public final GLContractInfoBuilder withCharacterCode(char characterCode) {
        this.characterCode = characterCode;
        return this;
    }

    public final GLContractInfoBuilder withSettlementTime(long settlementTime) {
        this.settlementTime = settlementTime;
        return this;
    }

    public final GLContractInfoBuilder withSettlementPrice(double settlementPrice) {
        this.settlementPrice = settlementPrice;
        return this;
    }

    public final GLContractInfoBuilder withStrike(double strike) {
        this.strike = strike;
        return this;
    }

    public final GLContractInfoBuilder withTickSize(BigDecimal tickSize) {
        this.tickSize = tickSize;
        return this;
    }

    /**
     * Accepts null, which build and buildArchive pass on as is.
     */
    public final GLContractInfoBuilder withTickSizeId(Integer tickSizeId) {
        this.tickSizeId = tickSizeId;
        return this;
    }

    public final GLContractInfoBuilder withTradeCurrency(String tradeCurrency) {
        this.tradeCurrency = tradeCurrency;
        return this;
    }

    public final GLContractInfoBuilder withGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
        return this;
    }

    public final GLContractInfoBuilder withLocalCode(String localCode) {
        this.localCode = localCode;
        return this;
    }

    public final GLContractInfoBuilder withTickValue(double tickValue) {
        this.tickValue = tickValue;
        return this;
    }

    public final GLContractInfoBuilder withNDecimal(int nDecimal) {
        this.nDecimal = nDecimal;
        return this;
    }

    public final GLContractInfoBuilder withFactorPrice(BigDecimal factorPrice) {
        this.factorPrice = factorPrice;
        return this;
    }

    /**
     * Sets isDynamic. create passes true only for an ISDYNAMIC column value of 1.
     */
    public final GLContractInfoBuilder withDynamic(boolean dynamic) {
        isDynamic = dynamic;
        return this;
    }

    public final GLContractInfoBuilder withPriceOfUnderlying(double priceOfUnderlying) {
        this.priceOfUnderlying = priceOfUnderlying;
        return this;
    }

    public final GLContractInfoBuilder withSpreadTickSize(double spreadTickSize) {
        this.spreadTickSize = spreadTickSize;
        return this;
    }

    public final GLContractInfoBuilder withMaturityColourCode(int maturityColourCode) {
        this.maturityColourCode = maturityColourCode;
        return this;
    }

    public final GLContractInfoBuilder withMaximumOrderSizeBroker(int maximumOrderSizeBroker) {
        this.maximumOrderSizeBroker = maximumOrderSizeBroker;
        return this;
    }

    public final GLContractInfoBuilder withPricing(int pricing) {
        this.pricing = pricing;
        return this;
    }

    public final GLContractInfoBuilder withRounding(int rounding) {
        this.rounding = rounding;
        return this;
    }

    public final GLContractInfoBuilder withSleCode(Character sleCode) {
        this.sleCode = sleCode;
        return this;
    }

    public final GLContractInfoBuilder withUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
        return this;
    }

    public final GLContractInfoBuilder withCreatedTime(long createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public final GLContractInfoBuilder withRequestUser(String requestUser) {
        this.requestUser = requestUser;
        return this;
    }

    public final GLContractInfoBuilder withCabinetPrice(double cabinetPrice) {
        this.cabinetPrice = cabinetPrice;
        return this;
    }

    public final GLContractInfoBuilder withTypeOfExpressionUnit(int typeOfExpressionUnit) {
        this.typeOfExpressionUnit = typeOfExpressionUnit;
        return this;
    }

    public final GLContractInfoBuilder withMarketSectorCode(String marketSectorCode) {
        this.marketSectorCode = marketSectorCode;
        return this;
    }

    /**
     * Arguments are positional and many share a type (String, double, int), so two swapped names
     * would still compile and put values into the wrong fields. The order must match the
     * GLContractInfo constructor exactly.
     */
    public final GLContractInfo build() {
        GLContractInfo info = new GLContractInfo(contract, licsym, country, exchangeCode, expiryDate, fraction,
                maturity, maturityDay, maturityMonth, maturityYear, isin, lotSize, characterCode, settlementTime,
                settlementPrice, strike, tickSize, tickSizeId, tradeCurrency, tradeType, groupNumber, localCode,
                stockName, negotiation, strategyName, tickValue, nDecimal, factorPrice, isDynamic, exchange,
                instrumentDescription, instrumentCode, maturityColourCode, spreadTickSize, priceOfUnderlying,
                maximumOrderSizeBroker, pricing, rounding, sleCode, updatedTime, createdTime, requestUser, cabinetPrice,
                typeOfExpressionUnit, marketSectorCode);

        // Legs are attached after construction through the setter, so any check that setter makes
        // applies here as well.
        if (legs != null)
            info.setGlContractInfoLegs(legs);

        return info;
    }

    public final GLContractInfoArchive buildArchive() {
        // contractId goes first, then the same sequence as build. Because the object is a
        // GLContractInfoArchive, the call below reaches its overridden setter, which throws
        // IllegalArgumentException for a leg whose strategy id differs from contractId.
        GLContractInfoArchive info = new GLContractInfoArchive(contractId, contract, licsym, country, exchangeCode,
                expiryDate, fraction, maturity, maturityDay, maturityMonth, maturityYear, isin, lotSize, characterCode,
                settlementTime, settlementPrice, strike, tickSize, tickSizeId, tradeCurrency, tradeType, groupNumber,
                localCode, stockName, negotiation, strategyName, tickValue, nDecimal, factorPrice, isDynamic, exchange,
                instrumentDescription, instrumentCode, maturityColourCode, spreadTickSize, priceOfUnderlying,
                maximumOrderSizeBroker, pricing, rounding, sleCode, updatedTime, createdTime, requestUser, cabinetPrice,
                typeOfExpressionUnit, marketSectorCode);

        if (legs != null)
            info.setGlContractInfoLegs(legs);

        return info;
    }
}
