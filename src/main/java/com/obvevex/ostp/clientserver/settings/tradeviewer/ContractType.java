/*
 * Lists the contract categories the trade viewer can select, each bound to a MarketLicsym
 * category, a description and, for the four single-group strategy kinds only, a StrategyGroup.
 * toString builds the user-facing label from the description plus a scope suffix.
 */
package com.obvevex.ostp.clientserver.settings.tradeviewer;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.order.StrategyGroup;

public enum ContractType
{
    TFUTURE(MarketLicsym.FUTURE, "Future", null),
    TOPTION(MarketLicsym.OPTION, "Option", null),
    /**
     * Has the same OPTION category and description as TOPTION, so only the toString suffix tells
     * the two apart.
     */
    TOPTION_STAR(MarketLicsym.OPTION, "Option", null),
    TOPION_STRATEGY(MarketLicsym.STRATEGY, "Option Strategy", StrategyGroup.OPTION),
    TFUTURE_STRATEGY(MarketLicsym.STRATEGY, "Future Strategy", StrategyGroup.FUTURE),
    TVOLATILITY_STRATEGY(MarketLicsym.STRATEGY, "Volatiliy", StrategyGroup.VOLATILITY),
    TUSER_DEFINED_STRATEGY(MarketLicsym.STRATEGY, "User-Defined", StrategyGroup.USER_DEFINED),

    /**
     * Uses the STRATEGY category but a null group, unlike the four strategy constants above it.
     */
    TSTRATEGY_GROUP(MarketLicsym.STRATEGY, "Strategy", null),
    TCURRENCY(MarketLicsym.CURRENCY, "Currency", null);

    private final MarketLicsym marketLicsym;
    private final String description;
    private final StrategyGroup group;

    private ContractType(MarketLicsym marketLicsym, String description, StrategyGroup group)
    {
        AppUtils.requireNonNull(marketLicsym);
        this.marketLicsym = marketLicsym;
        this.description = description;
        this.group = group;
    }

    public final String getDescription()
    {
        return description;
    }

    public final MarketLicsym getMarketLicsym()
    {
        return marketLicsym;
    }

    @Override
    public final String toString()
    {
        final StringBuilder builder = new StringBuilder(description);
        // Example: TOPTION gives "Option - By Maturity" and TOPTION_STAR gives "Option - All",
        // while the four strategy constants return the description alone, such as "Future
        // Strategy".
        switch (this)
        {
        case TFUTURE:
            builder.append(" - All");
            break;
        case TOPTION:
            builder.append(" - By Maturity");
            break;
        case TOPTION_STAR:
            builder.append(" - All");
            break;
        case TSTRATEGY_GROUP:
            builder.append(" - By Group");
            break;
        case TCURRENCY:
            builder.append(" - All");
            break;
        case TOPION_STRATEGY:
        case TFUTURE_STRATEGY:
        case TVOLATILITY_STRATEGY:
        case TUSER_DEFINED_STRATEGY:
            break;
        // Every current constant has a case, so this is reached only when a constant is added
        // without a matching case, and toString then throws.
        default:
            throw new IllegalArgumentException(this + " - UNKNOWN Type");
        }
        return builder.toString();
    }

    public final StrategyGroup getGroup()
    {
        return group;
    }
}
