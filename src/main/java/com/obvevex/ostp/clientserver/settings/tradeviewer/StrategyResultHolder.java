/*
 * Represents a strategy node for one trade type of an instrument. The constructor needs a context
 * whose contract type's market licsym counts as a strategy, plus a non-null TradeType. That trade
 * type then drives the label, the code and description, the option flag and the subscription
 * request. Maturity and strike show a star because the node is bound to neither.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.Color;

/**
 * <p>
 * The result holder for Strategies.
 * </p>
 */
public class StrategyResultHolder extends ContextResultHolder {
    /**
     * The strategy for this node. Never null.
     */
    private final TradeType tradeType;

    public StrategyResultHolder(final ContextInfo contextInfoIn, final TradeType tradeTypeIn) {
        super(contextInfoIn);
        // The check goes through ContextInfo.isStrategy, that is the contract type's market
        // licsym, rather than comparing with one ContractType constant as the option and future
        // holders do.
        AppUtils.requireTrue(contextInfo.isStrategy());
        AppUtils.requireNonNull(tradeTypeIn);
        tradeType = tradeTypeIn;
    }

    @Override
    public Object getDisplayValue() {
        return tradeType.getDescription();
    }

    @Override
    public TradeType getTradeType() {
        return tradeType;
    }

    @Override
    public int hashCode() {
        // Uses only the parent hash, leaving tradeType out. Holders that differ just in trade type
        // share a hash value, and equals then tells them apart, so equal objects still hash equal.
        int result = super.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Parent equality first, then class, then trade type, so two strategies on the same
        // context are equal only when their TradeType matches.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StrategyResultHolder other = (StrategyResultHolder) obj;
        if (!Values.equalsNullSafe(this.tradeType, other.tradeType))
            return false;
        return true;
    }

    @Override
    public String getCType() {
        // The code comes from the trade type, so it varies per strategy, unlike the fixed "F" and
        // "O" codes of the future and option holders.
        return tradeType.getCode();
    }

    @Override
    public String getCTypeDesc() {
        return tradeType.getDescription();
    }

    @Override
    public String getDisplayMaturity() {
        return "*";
    }

    @Override
    public String getShortMaturity() {
        return "*";
    }

    @Override
    public Color getMaturityColour() {
        return Color.WHITE;
    }

    @Override
    public Color getMaturityForeColour() {
        return Color.BLACK;
    }

    @Override
    public boolean isOption() {
        // True only when the trade type belongs to StrategyGroup.OPTION; every other group gives
        // false.
        return (tradeType.getStrategyGroup() == StrategyGroup.OPTION) ? true : false;
    }

    @Override
    public Object getDisplayStrike() {
        return "*";
    }

    @Override
    public Object accept(ResultVisitor visitorIn) {
        return visitorIn.visit(this);
    }

    @Override
    public DictionarySubscriptionInfo getDictionarySubscriptionInfo() {
        // Both licsym slots are STRATEGY, and the node's own trade type is passed where the option
        // and future holders pass TT_NONE.
        return new DictionarySubscriptionInfoBuilder().withInstrument(contextInfo.getSlcInstrumentInfo())
            .withMarketLicsym1(MarketLicsym.STRATEGY).withMarketLicsym2(MarketLicsym.STRATEGY).withTradeType(tradeType)
            .build();
    }
}
