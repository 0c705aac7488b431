/*
 * Represents an options node that spans every maturity of an instrument. The constructor accepts
 * only a ContractType.TOPTION_STAR context. The maturity and strike getters return a star
 * placeholder. The subscription request asks for OPTION and OPTION_FUTURE with no maturity set.
 * The class adds no fields, so equality and hashing come from the parent.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.Color;

/**
 * <p>
 * The result holder for Options All Maturities.
 * </p>
 */
public class OptionResultHolderStar extends ContextResultHolder {
    public OptionResultHolderStar(final ContextInfo contextInfoIn) {
        super(contextInfoIn);
        // The type must be TOPTION_STAR, not the TOPTION used by OptionResultHolderMaturity.
        AppUtils.requireTrue(contextInfoIn.getTypeInfo() == ContractType.TOPTION_STAR);
    }

    @Override
    public Object getDisplayValue() {
        return "Options - (All Maturities)";
    }

    @Override
    public String getCType() {
        // Shares the "O" code with per-maturity option nodes; only getDisplayMaturity tells them
        // apart, a star here versus the maturity text there.
        return "O";
    }

    @Override
    public String getCTypeDesc() {
        return contextInfo.getTypeInfo().getDescription();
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
        return true;
    }

    @Override
    public Object getDisplayStrike() {
        // A star because neither a single maturity nor a single strike applies.
        return "*";
    }

    @Override
    public Object accept(ResultVisitor visitorIn) {
        return visitorIn.visit(this);
    }

    @Override
    public DictionarySubscriptionInfo getDictionarySubscriptionInfo() {
        // No withMaturity call, which is the only difference from the request
        // OptionResultHolderMaturity builds.
        return new DictionarySubscriptionInfoBuilder().withInstrument(contextInfo.getSlcInstrumentInfo())
            .withMarketLicsym1(MarketLicsym.OPTION).withMarketLicsym2(MarketLicsym.OPTION_FUTURE).withTradeType(TradeType.TT_NONE)
            .build();
    }
}
