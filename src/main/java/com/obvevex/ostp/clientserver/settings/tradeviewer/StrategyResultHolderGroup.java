/*
 * Represents a strategy node for a whole StrategyGroup rather than one trade type. The non-null
 * group supplies the label, the "Strat"-prefixed code, the option flag, equality and the
 * subscription request. The contract type supplies only the description. The subscription uses
 * withStrategyGroup instead of withTradeType, so it names no single trade type.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfoBuilder;
import com.obvevex.ostp.clientserver.order.StrategyGroup;

import java.awt.Color;

public class StrategyResultHolderGroup extends ContextResultHolder
{
    /** The strategy group */
    private final StrategyGroup strategyGroup;
    
    public StrategyResultHolderGroup(ContextInfo contextInfoIn, StrategyGroup strategyGroupIn)
    {
        super(contextInfoIn);
        // the comparison result is passed boxed, so only its presence is checked
        AppUtils.requireNonNull(Boolean.valueOf(contextInfo.getTypeInfo() == ContractType.TSTRATEGY_GROUP));
        AppUtils.requireNonNull(strategyGroupIn);
        strategyGroup = strategyGroupIn;
    }
    
    @Override
    public String getCTypeDesc()
    {
        return contextInfo.getTypeInfo().getDescription();
    }

    @Override
    public Object getDisplayValue()
    {
        // Uses the group's full description, whereas getCType is built from its toString.
        return strategyGroup.getFullDescription();
    }

    @Override
    public int hashCode()
    {
        // Parent hash only, so groups on one context share a hash value; strategyGroup is compared
        // in equals.
        int result = super.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        // Parent equality first; the class check then guards the cast, and the group comparison
        // separates nodes that share a context.
        if(!super.equals(obj))
        {
            return false;
        }
        if(getClass() != obj.getClass())
        {
            return false;
        }
        StrategyResultHolderGroup other = (StrategyResultHolderGroup)obj;
        if(!Values.equalsNullSafe(strategyGroup, other.strategyGroup))
        {
            return false;
        }
        return true;
    }

    @Override
    public String getCType()
    {
        // For example, a group whose toString gives "X" yields the code "StratX".
        return "Strat" + strategyGroup.toString();
    }

    @Override
    public String getDisplayMaturity()
    {
        return "*";
    }

    @Override
    public String getShortMaturity()
    {
        return "*";
    }

    @Override
    public Color getMaturityColour()
    {
        return Color.WHITE;
    }

    @Override
    public Color getMaturityForeColour()
    {
        return Color.BLACK;
    }

    @Override
    public boolean isOption()
    {
        // The constructor keeps strategyGroup non-null, so this is true exactly for
        // StrategyGroup.OPTION.
        return Values.equalsNullSafe(strategyGroup, StrategyGroup.OPTION);
    }

    @Override
    public Object getDisplayStrike()
    {
        return "*";
    }
    
    public StrategyGroup getStrategyGroup()
    {
        return strategyGroup;
    }

    @Override
    public Object accept(ResultVisitor visitor)
    {
        return visitor.visit(this);
    }

    @Override
    public DictionarySubscriptionInfo getDictionarySubscriptionInfo()
    {
        // Unlike StrategyResultHolder, no trade type is set; the group is passed instead, with
        // STRATEGY in both licsym slots.
        return new DictionarySubscriptionInfoBuilder()
               .withInstrument(contextInfo.getSlcInstrumentInfo())
               .withMarketLicsym1(MarketLicsym.STRATEGY)
               .withMarketLicsym2(MarketLicsym.STRATEGY)
               .withStrategyGroup(strategyGroup)
               .build();
    }

}
