/*
 * Enumerates the market types held in part 2 of a GLID, each with a fixed integer value, a type
 * code and a strategy flag. getValueFromInt and getMarketLicsym(int[]) turn a GLID's market part
 * back into a constant. ContractBuilder.buildGlid goes the other way through getValue, and
 * getDisplayValue produces a readable label.
 */
package com.syvaren.dictionary.util;

import app.ui.AppUtils;

import java.io.Serializable;
import java.util.Arrays;

public enum MarketLicsym implements Serializable {
    FORWARD(0, "F", false),
    BOND(1, "F", false),
    CASH(2, "F", false),
    OPTION(3, "F", false),
    FUTURE(4, "F", false),
    INDEX(5, "F", false),
    OPTION_FUTURE(6, "F", false),
    SWAP(7, "F", false),
    RATE(8, "F", false),
    OPCVM(9, "F", false),
    CURRENCY(10, "F", false),
    TERMO(11, "F", false),
    FRACTION(12, "F", false),
    COMMODITY(13, "F", false),
    NEWS(14, "F", false),
    OBLIG_DDB(15, "F", false),
    GROWTH_MARKET(16, "F", false),
    FUTURE_INDEX(17, "F", false),
    BORROWING_LENDING(18, "F", false),
    /**
     * STRATEGY is the only constant whose strategy flag is true, and every constant carries type
     * code "F".
     */
    STRATEGY(19, "F", true),
    WARRANT(20, "F", false);


    private final int value;

    private final String typeCode;

    private final boolean isStrategy;

    MarketLicsym(int value, String typeCode, boolean isStrategy) {
        this.value = value;
        this.typeCode = typeCode;
        this.isStrategy = isStrategy;
    }


    public boolean isStrategy() {
        return isStrategy;
    }

    /**
     * The number written into GLID part 2 and matched again by getValueFromInt.
     */
    public int getValue() {
        return value;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public static MarketLicsym getMarketLicsym(GLContract contract) {
        return contract.getMarketLicsym();
    }


    /**
     * Reads index 2 only, so the array needs at least three elements; a fill value of -1 there
     * yields null.
     */
    public static MarketLicsym getMarketLicsym(int[] gLid) {
        return getValueFromInt(gLid[2]);
    }


    public static MarketLicsym getValueFromInt(int value) {
        // The cases mirror the constructor values 0 to 20 one for one, so each new constant needs
        // a matching case; any other value, negatives included, returns null.
        switch (value) {
            case 0:
                return MarketLicsym.FORWARD;
            case 1:
                return MarketLicsym.BOND;
            case 2:
                return MarketLicsym.CASH;
            case 3:
                return MarketLicsym.OPTION;
            case 4:
                return MarketLicsym.FUTURE;
            case 5:
                return MarketLicsym.INDEX;
            case 6:
                return MarketLicsym.OPTION_FUTURE;
            case 7:
                return MarketLicsym.SWAP;
            case 8:
                return MarketLicsym.RATE;
            case 9:
                return MarketLicsym.OPCVM;
            case 10:
                return MarketLicsym.CURRENCY;
            case 11:
                return MarketLicsym.TERMO;
            case 12:
                return MarketLicsym.FRACTION;
            case 13:
                return MarketLicsym.COMMODITY;
            case 14:
                return MarketLicsym.NEWS;
            case 15:
                return MarketLicsym.OBLIG_DDB;
            case 16:
                return MarketLicsym.GROWTH_MARKET;
            case 17:
                return MarketLicsym.FUTURE_INDEX;
            case 18:
                return MarketLicsym.BORROWING_LENDING;
            case 19:
                return MarketLicsym.STRATEGY;
            case 20:
                return MarketLicsym.WARRANT;
            default:
                return null;

        }

    }

    public String getDisplayValue() {
        StringBuilder sb = new StringBuilder();
        // Each underscore-separated word keeps its upper-case first letter and lower-cases the
        // rest, so OPTION_FUTURE becomes "Option Future" and FUTURE becomes "Future".
        String[] names = name().split("_");
        for (int i = 0; i < names.length; i++) {
            String subName = names[i].toLowerCase();
            sb.append(names[i].charAt(0)).append(subName.substring(1));
            if (i < names.length - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.name();
    }


    public static int[] getIntFromValue(MarketLicsym[] values) {
        AppUtils.requireNonNull((Object) values);
        // Keeps input order and length, e.g. {FUTURE, OPTION} gives {4, 3}.
        return Arrays.stream(values).mapToInt((val) -> {
            return val.getValue();
        }).toArray();
    }
}
