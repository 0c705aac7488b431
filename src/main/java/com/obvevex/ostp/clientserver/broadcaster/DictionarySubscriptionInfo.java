/*
 * Describes a subscription filter over dictionary contracts: an exchange, an instrument code, two
 * market licsyms, either a strategy group or a trade type, and an optional maturity. Instances are
 * made by DictionarySubscriptionInfoBuilder, whose build calls the checking constructor. getKeys
 * expands one GLContractInfo into the filters that cover it, from broad to maturity-specific.
 * match tests a contract against one filter and treats each null field as a wildcard. equals and
 * hashCode both take all seven fields into account.
 */
package com.obvevex.ostp.clientserver.broadcaster;

import app.ui.AppUtils;
import app.ui.LogEncodable;
import app.ui.LogSanitizer;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Identifies an exchange, instrument, and trade options
 * 
 */
public final class DictionarySubscriptionInfo implements LogEncodable, Serializable {
    private static final long serialVersionUID = 3068223530903203974L;
    
    protected ObvevexExchange obvevexExchange;
    protected String instrumentCode;
    protected MarketLicsym marketLicsym1;
    protected MarketLicsym marketLicsym2;
    /**
     * After the checking constructor, exactly one of strategyGroup and tradeType is non-null, and
     * match compares whichever one is set.
     */
    protected StrategyGroup strategyGroup;
    protected TradeType tradeType;
    protected String maturity;

    /**
     * Leaves every field null, skipping the checks done by the other constructor.
     */
    @Deprecated
    public DictionarySubscriptionInfo() {
        super();
    }

    /**
     * Only code in this package, such as the builder, can call this constructor. Maturity is the
     * only argument stored without a check, so it may be null. instrumentCode goes through
     * requireNonNull but may be empty, as getComboDefault shows. The XOR expression is true only
     * when exactly one argument is set: a COMBO group with a null trade type gives true ^ false =
     * true, while setting both gives true ^ true = false.
     */
    DictionarySubscriptionInfo(final ObvevexExchange obvevexExchange, final String instrumentCode, final MarketLicsym marketLicsym1,
            final MarketLicsym marketLicsym2, final StrategyGroup strategyGroup, final TradeType tradeType, final String maturity) {
        AppUtils.requireNonNull(obvevexExchange);
        AppUtils.requireNonNull((Object) instrumentCode);
        AppUtils.requireNonNull(marketLicsym1);
        AppUtils.requireNonNull(marketLicsym2);
        // exactly one of strategy group and trade type must be set
        AppUtils.requireTrue(strategyGroup != null ^ tradeType != null);

        this.obvevexExchange = obvevexExchange;
        this.instrumentCode = instrumentCode;
        this.marketLicsym1 = marketLicsym1;
        this.marketLicsym2 = marketLicsym2;
        this.strategyGroup = strategyGroup;
        this.tradeType = tradeType;
        this.maturity = maturity;
    }

    public final ObvevexExchange getObvevexExchange() {
        return obvevexExchange;
    }

    public final String getInstrumentCode() {
        return instrumentCode;
    }

    public final MarketLicsym getMarketLicsym1() {
        return marketLicsym1;
    }

    public final MarketLicsym getMarketLicsym2() {
        return marketLicsym2;
    }

    public final StrategyGroup getStrategyGroup() {
        return strategyGroup;
    }

    public final TradeType getTradeType() {
        return tradeType;
    }

    public final String getMaturity() {
        return maturity;
    }

    @Override
    public final int hashCode() {
        // Null fields are skipped rather than counted as 0, and so are blank strings. For example,
        // with only the exchange set, the result is 31 + the exchange's hash. The empty instrument
        // code of getComboDefault adds nothing.
        final int prime = 31;
        int result = 1;
        if (obvevexExchange != null) {
            result = prime * result + obvevexExchange.hashCode();
        }
        if (Values.isNotBlank(instrumentCode)) {
            result = prime * result + instrumentCode.hashCode();
        }
        if (marketLicsym1 != null) {
            result = prime * result + marketLicsym1.hashCode();
        }
        if (marketLicsym2 != null) {
            result = prime * result + marketLicsym2.hashCode();
        }
        if (strategyGroup != null) {
            result = prime * result + strategyGroup.hashCode();
        }
        if (tradeType != null) {
            result = prime * result + tradeType.hashCode();
        }
        if (Values.isNotBlank(maturity)) {
            result = prime * result + maturity.hashCode();
        }
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class before the field-by-field null-safe comparison.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DictionarySubscriptionInfo other = (DictionarySubscriptionInfo) obj;
        if (!Values.equalsNullSafe(obvevexExchange, other.getObvevexExchange())) {
            return false;
        }
        if (!Values.equalsNullSafe((Object) instrumentCode, (Object) other.getInstrumentCode())) {
            return false;
        }
        if (!Values.equalsNullSafe(marketLicsym1, other.getMarketLicsym1())) {
            return false;
        }
        if (!Values.equalsNullSafe(marketLicsym2, other.getMarketLicsym2())) {
            return false;
        }
        if (!Values.equalsNullSafe(strategyGroup, other.getStrategyGroup())) {
            return false;
        }
        if (!Values.equalsNullSafe(tradeType, other.getTradeType())) {
            return false;
        }
        if (!Values.equalsNullSafe((Object) maturity, (Object) other.getMaturity())) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Lists the parts from the most specific (maturity) to the exchange and instrument,
        // skipping null or blank fields. A missing exchange is printed as the text of
        // ObvevexExchange.NONE. Every part, the last included, is followed by " / ".
        final StringBuilder builder = new StringBuilder();
        if (Values.isNotBlank(maturity)) {
            builder.append(maturity).append(" / ");
        }
        if (tradeType != null) {
            builder.append(tradeType).append(" / ");
        }
        if (strategyGroup != null) {
            builder.append(strategyGroup).append(" / ");
        }
        if (marketLicsym1 != null) {
            builder.append(marketLicsym1).append(" / ");
        }
        if (marketLicsym2 != null) {
            builder.append(marketLicsym2).append(" / ");
        }
        builder.append(obvevexExchange == null ? ObvevexExchange.NONE.toString() : obvevexExchange).append(" / ");
        if (Values.isNotBlank(instrumentCode)) {
            builder.append(instrumentCode).append(" / ");
        }
        return builder.toString();
    }
    
    /**
     * Uses the same layout as toString, but the two free-text strings, maturity and
     * instrumentCode, go through LogSanitizer.sanitizeString first. The other fields are appended
     * unchanged.
     */
    @Override
    public final String encodeForLogX() {
        final StringBuilder builder = new StringBuilder();
        if (Values.isNotBlank(maturity)) {
            builder.append(LogSanitizer.sanitizeString(maturity)).append(" / ");
        }
        if (tradeType != null) {
            builder.append(tradeType).append(" / ");
        }
        if (strategyGroup != null) {
            builder.append(strategyGroup).append(" / ");
        }
        if (marketLicsym1 != null) {
            builder.append(marketLicsym1).append(" / ");
        }
        if (marketLicsym2 != null) {
            builder.append(marketLicsym2).append(" / ");
        }
        builder.append(obvevexExchange == null ? ObvevexExchange.NONE.toString() : obvevexExchange).append(" / ");
        if (Values.isNotBlank(instrumentCode)) {
            builder.append(LogSanitizer.sanitizeString(instrumentCode)).append(" / ");
        }
        return builder.toString();
    }

    /**
     * Builds the filter used for combo strategies: the UDI exchange, STRATEGY for both licsyms and
     * the COMBO group. The instrument code is the empty string rather than null, so match treats
     * it as a value to compare, not as a wildcard.
     */
    public static DictionarySubscriptionInfo getComboDefault() {
        return new DictionarySubscriptionInfoBuilder()
                .withExchange(ObvevexExchange.UDI)
                .withInstrumentCode("")
                .withMarketLicsym1(MarketLicsym.STRATEGY)
                .withMarketLicsym2(MarketLicsym.STRATEGY)
                .withStrategyGroup(StrategyGroup.COMBO)
                .build();
    }

    public static DictionarySubscriptionInfo[] getKeys(final GLContractInfo contractInfo) {
        // A null contract gives a null array rather than an empty one.
        if (contractInfo == null) {
            return null;
        }
        
        final List<DictionarySubscriptionInfo> list = new ArrayList<>();
        // A combo strategy yields only the single default key. Every other contract goes through
        // the licsym selection below.
        if (contractInfo.isComboStrategy()) {
            list.add(getComboDefault());
        } else {
            MarketLicsym marketLicsym1;
            MarketLicsym marketLicsym2;
            // The first test that passes picks the licsym pair, in this order: strategy, option,
            // future, cash or index. A contract that fits none of these is rejected with
            // IllegalArgumentException, so no keys are returned for it.
            if (TradeType.isStrategy(contractInfo.getGenericStrategyType())) {
                marketLicsym1 = MarketLicsym.STRATEGY;
                marketLicsym2 = MarketLicsym.STRATEGY;
            } else if (MarketLicsymUtils.isOption(contractInfo.getGlContract())) {
                marketLicsym1 = MarketLicsym.OPTION;
                marketLicsym2 = MarketLicsym.OPTION_FUTURE;
            } else if (MarketLicsymUtils.isFuture(contractInfo.getGlContract())) {
                marketLicsym1 = MarketLicsym.FUTURE;
                marketLicsym2 = MarketLicsym.FUTURE_INDEX;
            } else if (MarketLicsymUtils.isCashOrIndex(contractInfo.getGlContract())) {
                marketLicsym1 = MarketLicsym.CASH;
                marketLicsym2 = MarketLicsym.INDEX;
            } else {
                throw new IllegalArgumentException("unknown marketlicsym: " + contractInfo.getGlContract());
            }

            // Strategy contracts get two group-level keys, first without and then with maturity,
            // ahead of the trade-type keys. A strategy contract therefore yields four keys, and
            // any other contract yields two.
            if (TradeType.isStrategy(contractInfo.getGenericStrategyType())) {
                list.add(new DictionarySubscriptionInfoBuilder()
                        .withExchange(contractInfo.getOracleExchange())
                        .withInstrumentCode(contractInfo.getInstrumentCode())
                        .withMarketLicsym1(marketLicsym1)
                        .withMarketLicsym2(marketLicsym2)
                        .withStrategyGroup(contractInfo.getGenericStrategyType().getStrategyGroup())
                        .build());
                list.add(new DictionarySubscriptionInfoBuilder()
                        .withExchange(contractInfo.getOracleExchange())
                        .withInstrumentCode(contractInfo.getInstrumentCode())
                        .withMarketLicsym1(marketLicsym1)
                        .withMarketLicsym2(marketLicsym2)
                        .withStrategyGroup(contractInfo.getGenericStrategyType().getStrategyGroup())
                        .withMaturity(contractInfo.getFullMaturity())
                        .build());
            }

            // These trade-type keys are added for every non-combo contract, the broad one first
            // and then the maturity-specific one.
            list.add(new DictionarySubscriptionInfoBuilder()
                        .withExchange(contractInfo.getOracleExchange())
                        .withInstrumentCode(contractInfo.getInstrumentCode())
                        .withMarketLicsym1(marketLicsym1)
                        .withMarketLicsym2(marketLicsym2)
                        .withTradeType(contractInfo.getGenericStrategyType())
                        .build());
            list.add(new DictionarySubscriptionInfoBuilder()
                        .withExchange(contractInfo.getOracleExchange())
                        .withInstrumentCode(contractInfo.getInstrumentCode())
                        .withMarketLicsym1(marketLicsym1)
                        .withMarketLicsym2(marketLicsym2)
                        .withTradeType(contractInfo.getGenericStrategyType())
                        .withMaturity(contractInfo.getFullMaturity())
                        .build());
        }

        return list.toArray(new DictionarySubscriptionInfo[list.size()]);
    }

    /**
     * Each field is compared only when this filter sets it. The contract's licsym must equal at
     * least one of the two filter licsyms. When tradeType is null, the contract's strategy group
     * is compared; otherwise its exact trade type is. For example, a group-level key from getKeys
     * matches any trade type in that group.
     */
    public final boolean match(final GLContractInfo contractInfo) {
        if (!include(contractInfo.getOracleExchange(), obvevexExchange)) {
            return false;
        }
        if (!include(contractInfo.getInstrumentCode(), instrumentCode)) {
            return false;
        }
        if (!include(contractInfo.getGlContract().getMarketLicsym(), marketLicsym1)
                && !include(contractInfo.getGlContract().getMarketLicsym(), marketLicsym2)) {
            return false;
        }
        if (tradeType == null) {
            if (!include(contractInfo.getGenericStrategyType().getStrategyGroup(), strategyGroup)) {
                return false;
            }
        } else {
            if (!include(contractInfo.getGenericStrategyType(), tradeType)) {
                return false;
            }
        }
        if (!include(contractInfo.getFullMaturity(), maturity)) {
            return false;
        }
        return true;
    }

    /**
     * A null filter accepts any value. Otherwise the value must equal the filter under
     * Values.equalsNullSafe.
     */
    private boolean include(final Object value, final Object filter) {
        if (filter != null && !Values.equalsNullSafe(value, filter)) {
            return false;
        }
        return true;
    }
}
