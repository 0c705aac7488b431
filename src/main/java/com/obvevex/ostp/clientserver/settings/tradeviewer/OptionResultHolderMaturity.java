/*
 * Represents an options node fixed to one maturity of an instrument. The constructor needs a
 * ContractType.TOPTION context and visible maturity text. That maturity then feeds the display
 * label, both maturity getters, equality, hashing and the dictionary subscription. Two holders
 * with the same context but different maturities are therefore distinct nodes.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.Color;

/**
 * <p>
 * The result holder for Options with a specific maturity.
 * </p>
 */
public class OptionResultHolderMaturity extends ContextResultHolder {
    /**
     * The maturity for this node. Never null.
     */
    private final String maturity;

    public OptionResultHolderMaturity(final ContextInfo contextInfoIn, final String maturityIn) {
        super(contextInfoIn);
        // Only plain TOPTION contexts are accepted; the all-maturities node uses TOPTION_STAR
        // instead, so one context cannot back both holder kinds.
        AppUtils.requireTrue(contextInfo.getTypeInfo() == ContractType.TOPTION);
        AppUtils.requireVisibleText(maturityIn);
        // Maturity is checked before it is assigned, and this final field is the only state the
        // class adds to its parent.
        maturity = maturityIn;
    }

    @Override
    public Object getDisplayValue() {
        // For example, a maturity of "M3" gives the label "Options - M3".
        return "Options - " + maturity;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the parent hash so context fields still count, then folds in maturity with
        // the 31 multiplier; equals also compares maturity, which keeps equal holders hashing
        // equal.
        int result = super.hashCode();
        result = prime * result + ((maturity == null) ? 0 : maturity.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The parent check goes first. The class check then keeps a parent-equal holder of another
        // type, such as OptionResultHolderStar, from being cast and compared.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        OptionResultHolderMaturity other = (OptionResultHolderMaturity) obj;
        if (!Values.equalsNullSafe((Object) this.maturity, (Object) other.maturity))
            return false;
        return true;
    }

    @Override
    public String getCType() {
        return "O";
    }

    @Override
    public String getCTypeDesc() {
        return contextInfo.getTypeInfo().getDescription();
    }

    @Override
    public String getDisplayMaturity() {
        return maturity;
    }

    @Override
    public String getShortMaturity() {
        // Returns the same text as getDisplayMaturity; no shorter form is derived here.
        return maturity;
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
        // A star because the node spans every strike of this maturity.
        return "*";
    }

    @Override
    public Object accept(ResultVisitor visitorIn) {
        return visitorIn.visit(this);
    }

    @Override
    public DictionarySubscriptionInfo getDictionarySubscriptionInfo() {
        // Uses the same licsym pair and TT_NONE as OptionResultHolderStar and differs from it only
        // by passing this node's maturity through withMaturity.
        return new DictionarySubscriptionInfoBuilder().withInstrument(contextInfo.getSlcInstrumentInfo())
            .withMarketLicsym1(MarketLicsym.OPTION).withMarketLicsym2(MarketLicsym.OPTION_FUTURE).withTradeType(TradeType.TT_NONE)
            .withMaturity(maturity).build();
    }
}
