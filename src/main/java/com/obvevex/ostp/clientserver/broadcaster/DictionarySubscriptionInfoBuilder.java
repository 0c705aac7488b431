/*
 * Collects the seven fields of a DictionarySubscriptionInfo through chained with-methods. build
 * passes them to the package-private constructor, which applies its non-null checks and its
 * exactly-one-of-group-or-trade-type rule. Each with-method overwrites its field and returns the
 * builder, and any field never set stays null. For example, omitting the maturity gives a filter
 * that matches any maturity. build reads the current fields on every call, so one builder can
 * produce several instances.
 */
package com.obvevex.ostp.clientserver.broadcaster;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

public final class DictionarySubscriptionInfoBuilder {
    private ObvevexExchange exchange;
    private String instrumentCode;
    private MarketLicsym marketLicsym1;
    private MarketLicsym marketLicsym2;
    private StrategyGroup strategyGroup;
    private TradeType tradeType;
    private String maturity;
    
    /**
     * Sets the exchange and the instrument code together from one instrument. A null instrument
     * sets both to null, and build then passes those nulls to the constructor's requireNonNull
     * checks.
     */
    public final DictionarySubscriptionInfoBuilder withInstrument(final SLCInstrumentInfo instrumentInfo) {
        exchange = instrumentInfo == null ? null : instrumentInfo.getObvevexExchange();
        instrumentCode = instrumentInfo == null ? null : instrumentInfo.getInstrumentCode();
        return this;
    }
    
    public final DictionarySubscriptionInfoBuilder withExchange(final ObvevexExchange exchange) {
        this.exchange = exchange;
        return this;
    }

    public final DictionarySubscriptionInfoBuilder withInstrumentCode(final String instrumentCode) {
        this.instrumentCode = instrumentCode;
        return this;
    }

    public final DictionarySubscriptionInfoBuilder withMarketLicsym1(final MarketLicsym marketLicsym) {
        this.marketLicsym1 = marketLicsym;
        return this;
    }

    public final DictionarySubscriptionInfoBuilder withMarketLicsym2(final MarketLicsym marketLicsym) {
        this.marketLicsym2 = marketLicsym;
        return this;
    }

    public final DictionarySubscriptionInfoBuilder withStrategyGroup(final StrategyGroup strategyGroup) {
        this.strategyGroup = strategyGroup;
        return this;
    }
    
    public final DictionarySubscriptionInfoBuilder withTradeType(final TradeType tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public final DictionarySubscriptionInfoBuilder withMaturity(final String maturity) {
        this.maturity = maturity;
        return this;
    }

    /**
     * Fails here, not in the with-methods, when the fields break the constructor's rules, such as
     * setting both a strategy group and a trade type.
     */
    public final DictionarySubscriptionInfo build() {
        return new DictionarySubscriptionInfo(
                exchange, instrumentCode, marketLicsym1, marketLicsym2, strategyGroup, tradeType, maturity);
    }
}
