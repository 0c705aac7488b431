package com.syvaren.dictionary.util;

import java.util.HashSet;
import java.util.Set;

public final class MarketLicsymUtils {

    /**
     * Reference set for containsAllLicsyms. CASH and INDEX are not in it, so they are never
     * required for a true result.
     */
    private static MarketLicsym[] allLicsyms
        = { MarketLicsym.FUTURE, MarketLicsym.FUTURE_INDEX, MarketLicsym.OPTION, MarketLicsym.OPTION_FUTURE,
            MarketLicsym.STRATEGY, MarketLicsym.CURRENCY };


    /**
     * Throws NullPointerException on a null contract. The same holds for the other contract
     * overloads.
     */
    public static boolean isStrategy(GLContract contract) {
        return isStrategy(contract.getMarketLicsym());
    }

    public static boolean isStrategy(MarketLicsym licsym) {
        if (licsym == MarketLicsym.STRATEGY)
            return true;
        return false;
    }

    public static boolean isFuture(GLContract contract) {
        return isFuture(contract.getMarketLicsym());
    }

    public static boolean isFuture(MarketLicsym licsym) {
        // FUTURE_INDEX also counts as a future here.
        if ((licsym == MarketLicsym.FUTURE) || (licsym == MarketLicsym.FUTURE_INDEX))
            return true;
        return false;
    }

    public static boolean isOption(GLContract contract) {
        return isOption(contract.getMarketLicsym());
    }

    public static boolean isOption(MarketLicsym licsym) {
        // OPTION_FUTURE counts as an option here, not as a future.
        if ((licsym == MarketLicsym.OPTION) || (licsym == MarketLicsym.OPTION_FUTURE))
            return true;
        return false;
    }

    public static boolean isCashOrIndex(GLContract contract) {
        return isCashOrIndex(contract.getMarketLicsym());
    }

    public static boolean isCashOrIndex(MarketLicsym licsym) {
        if ((licsym == MarketLicsym.CASH) || (licsym == MarketLicsym.INDEX))
            return true;
        return false;
    }

    /**
     * True only when every entry of allLicsyms occurs in licsyms; extra or duplicate entries do
     * not matter. An empty array gives false, and a null array throws.
     */
    public static boolean containsAllLicsyms(MarketLicsym[] licsyms) {
        boolean result = true;
        Set set = new HashSet();
        MarketLicsym[] array = licsyms;
        int length = licsyms.length;

        int i;
        MarketLicsym e;
        for(i = 0; i < length; ++i) {
            e = array[i];
            set.add(e);
        }

        // Every entry is checked without stopping early, so the result is the AND of all the
        // membership tests.
        for(i = 0; i < allLicsyms.length; ++i) {
            e = allLicsyms[i];
            result &= set.contains(e);
        }

        return result;
    }

    /**
     * Copies the set into a typed array so both overloads apply the same check.
     */
    public static boolean containsAllLicsyms(Set licsyms) {
        return containsAllLicsyms((MarketLicsym[])licsyms.toArray(new MarketLicsym[licsyms.size()]));
    }

    public static boolean isCurrency(MarketLicsym licsym) {
        if (licsym == MarketLicsym.CURRENCY)
            return true;
        return false;
    }

    /**
     * True for a market whose contracts expire: futures, options and strategies (which are built
     * from them).
     */
    public static boolean isDerivative(MarketLicsym licsym) {
        return isFuture(licsym) || isOption(licsym) || isStrategy(licsym);
    }

    /**
     * True for a contract that is neither an option nor a strategy, such as the future or stock
     * that an option or a strategy is written on.
     */
    public static boolean isUnderlying(GLContract contract) {
        return !isOption(contract) && !isStrategy(contract);
    }

    /**
     * True for a market the contract tree cannot list: anything that is neither an option, a
     * future, a stock or index, a currency nor a strategy.
     */
    public static boolean isExcluded(MarketLicsym licsym) {
        return !(isOption(licsym) || isFuture(licsym) || isCashOrIndex(licsym) || isCurrency(licsym) || isStrategy(licsym));
    }

}
