/*
 * Base for one result entry tied to a ContextInfo, which is set at construction and is the only
 * state kept here. Subclasses supply the display value, maturity labels and colours, strike,
 * option flag and dictionary subscription info. accept takes a ResultVisitor, whose interface has
 * one visit overload per holder type. Equality and hashing rest only on the concrete class and
 * contextInfo.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.AppUtils;
import app.ui.Values;

import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.Color;

public abstract class ContextResultHolder
{
    protected final ContextInfo contextInfo;

    public ContextResultHolder(ContextInfo contextInfo)
    {
        AppUtils.requireNonNull(contextInfo);
        this.contextInfo = contextInfo;
    }

    public ContextInfo getContextInfo()
    {
        return contextInfo;
    }

    /**
     * Returns TT_NONE but can be overriden by inheritors
     * @return TT_NONE
     */
    public TradeType getTradeType()
    {
        return TradeType.TT_NONE;
    }

    public abstract Object getDisplayValue();

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((contextInfo == null) ? 0 : contextInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because getClass is compared exactly, two different holder subclasses wrapping equal
        // ContextInfo objects are never equal, even though their hashCode values can match.
        if (getClass() != obj.getClass())
            return false;
        final ContextResultHolder other = (ContextResultHolder) obj;
        return Values.equalsNullSafe(contextInfo, other.contextInfo);
    }

    public abstract String getCType();
    public abstract String getCTypeDesc();
    public abstract String getDisplayMaturity();
    public abstract String getShortMaturity();
    public abstract Color getMaturityColour();
    public abstract Color getMaturityForeColour();
    public abstract boolean isOption();
    public abstract Object getDisplayStrike();
    public abstract Object accept(ResultVisitor resultVisitor);

    public abstract DictionarySubscriptionInfo getDictionarySubscriptionInfo();
}
