/*
 * Lists order modalities, each with a numeric value, a short code and a description. toString and
 * the null-safe static getCode return the short code. A static block copies the constants in
 * declaration order into an array that getStandardModalities hands out.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Modality implements EnumValue {

    /**
     * Declaration order, not value order, fixes the order of values() and of the standard list:
     * LIMIT(1), MARKET_TO_LIMIT(2), MARKET(3), MARKET_PROTECTED(12) and so on.
     */
    LIMIT(1, "Limit", "Limit"),
    MARKET_TO_LIMIT(2, "MktToLimit", "Market To Limit"),

    MARKET(3, "Market", "Market"),
    MARKET_PROTECTED(12, "PMarket", "Market Protected"),
    STOP_PROTECTED(13, "Stp(PMkt)", "Stop Protected"),
    BEST_LIMIT(7, "BestLimit", "Best Limit"),
    OPEN(4, "Open", "Open"),
    CLOSE(14, "Close", "Close");

    private int value;
    private String code;
    private String description;

    Modality(final int value, final String code, final String description) {
        this.value = value;
        this.code = code;
        this.description = description;
    }

    @Override
    public final Integer getValue() {
        return value;
    }

    public final String getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Gives null for a null modality instead of throwing, e.g. MARKET_TO_LIMIT gives "MktToLimit".
     */
    public static String getCode(Modality value) {
        return (value == null ? null : value.getCode());
    }

    /**
     * Filled in the static block below, which runs after the constants exist, so values() is
     * already complete there.
     */
    private static final Modality[] STANDARD_MODALITIES;

    static {
        // Raw List types; the toArray cast back to Modality[] works because a typed array is
        // passed in.
        final List list = new ArrayList(Arrays.asList(values()));
        STANDARD_MODALITIES = (Modality[]) list.toArray(new Modality[list.size()]);
    }

    /**
     * Every call returns the same array, so a caller that writes into it changes what later
     * callers see.
     */
    public static Modality[] getStandardModalities() {
        return STANDARD_MODALITIES;
    }

    /**
     * Shows the short code, e.g. STOP_PROTECTED prints as "Stp(PMkt)".
     */
    @Override
    public final String toString() {
        return getCode();
    }
}
