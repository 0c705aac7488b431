/*
 * Enumerates how a missed leg is handled, each constant carrying an int code and a display text
 * that toString returns. Constructors register every constant in MissedLegLookup, so fromValue and
 * fromDescription can map codes and texts back to constants, returning null for unknown input.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.EnumValue;

public enum MissedLeg
        implements EnumValue {
    NONE(0, "-"),

    AMEND_PRICE(3, "Add ticks"),

    CANCEL(1, "Cancel");

    private final Integer value;
    private final String description;

    /**
     * An enum constructor cannot touch the enum's own static maps, so the maps live in
     * MissedLegLookup. A reused code or text throws during class initialisation, which surfaces as
     * ExceptionInInitializerError.
     */
    private MissedLeg(int value, String description) {
        AppUtils.requireVisibleText(description);

        this.value = Integer.valueOf(value);
        this.description = description;

        MissedLeg previous = (MissedLeg) MissedLegLookup.byValue.put(value, this);
        if (previous != null) {
            throw new IllegalArgumentException("Duplicate Missed Leg with value: " + value);
        }
        previous = (MissedLeg) MissedLegLookup.byDescription.put(description, this);
        if (previous != null)
            throw new IllegalArgumentException("Duplicate Missed Leg with description: " + description);
    }

    public final Integer getIntegerValue() {
        return this.value;
    }

    public static MissedLeg fromValue(Integer value) {
        return (MissedLeg) MissedLegLookup.byValue.get(value);
    }

    public static MissedLeg fromDescription(String description) {
        return (MissedLeg) MissedLegLookup.byDescription.get(description);
    }

    @Override
    public final String toString() {
        return this.description;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
