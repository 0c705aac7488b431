/*
 * Names the strategy families that SlcStrategyType constants are tagged with, each with a short
 * label and a longer one.
 */
package com.obvevex.ostp.clientserver.order;

public enum StrategyGroup {
    FUTURE("Future", "Future Strategy"),
    OPTION("Option", "Option Strategy"),
    VOLATILITY("Volatility", "Volatility"),
    COMBO("Combo", "Combo Strategy"),
    USER_DEFINED("User-Defined", "User-Defined");

    private final String description;
    private final String fullDescription;

    StrategyGroup(String description, String fullDescription) {
        this.description = description;
        this.fullDescription = fullDescription;
    }

    @Override
    public final String toString() {
        return description;
    }

    public final String getFullDescription() {
        return fullDescription;
    }

    /**
     * These helpers compare by identity, so a null argument returns false instead of throwing.
     */
    public static boolean isFuture(StrategyGroup strategyGroup) {
        return strategyGroup == StrategyGroup.FUTURE;
    }

    public static boolean isOption(StrategyGroup strategyGroup) {
        return strategyGroup == StrategyGroup.OPTION;
    }

    public static boolean isCombo(StrategyGroup strategyGroup) {
        return strategyGroup == StrategyGroup.COMBO;
    }

    public static boolean isVolatility(StrategyGroup strategyGroup) {
        return strategyGroup == StrategyGroup.VOLATILITY;
    }

    public static boolean isUserDefined(StrategyGroup strategyGroup) {
        return strategyGroup == StrategyGroup.USER_DEFINED;
    }
}
