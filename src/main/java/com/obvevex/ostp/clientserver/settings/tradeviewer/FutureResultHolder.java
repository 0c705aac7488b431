/*
 * Describes a Futures node that covers every maturity of one instrument. The constructor rejects
 * any context whose contract type is not ContractType.TFUTURE. The display methods return fixed
 * placeholders rather than per-contract data. getDictionarySubscriptionInfo asks for both FUTURE
 * and FUTURE_INDEX licsyms for the context's instrument. Visitors reach the future-specific
 * overload through accept.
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
 * The Result Holder object for Future All Maturities nodes.
 * </p>
 */
public class FutureResultHolder extends ContextResultHolder {
    public FutureResultHolder(final ContextInfo contextInfoIn) {
        // The parent constructor runs first, so the check below reads the context it stored; a
        // context of any other contract type is refused instead of yielding a mislabelled node.
        super(contextInfoIn);
        // verify Future All Maturities node
        AppUtils.requireTrue(contextInfoIn.getTypeInfo() == ContractType.TFUTURE);
    }

    @Override
    public Object getDisplayValue() {
        return "Futures - All Maturities";
    }

    @Override
    public String getCType() {
        return "F";
    }

    @Override
    public String getCTypeDesc() {
        return contextInfo.getTypeInfo().getDescription();
    }

    @Override
    public String getDisplayMaturity() {
        // A star stands for all maturities, since this node is not tied to one expiry;
        // getShortMaturity uses the same placeholder.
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
        return false;
    }

    @Override
    public Object getDisplayStrike() {
        return "-";
    }

    @Override
    public Object accept(ResultVisitor visitorIn) {
        return visitorIn.visit(this);
    }

    @Override
    public DictionarySubscriptionInfo getDictionarySubscriptionInfo() {
        // No withMaturity call and TradeType.TT_NONE are used, unlike the per-maturity option and
        // strategy holders, so only the instrument and the two future licsyms are passed.
        return new DictionarySubscriptionInfoBuilder().withInstrument(contextInfo.getSlcInstrumentInfo())
            .withMarketLicsym1(MarketLicsym.FUTURE).withMarketLicsym2(MarketLicsym.FUTURE_INDEX).withTradeType(TradeType.TT_NONE)
            .build();
    }
}
