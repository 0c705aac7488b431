/*
 * Lists combo weighting choices with a display name and an integer code from 1 to 3; toString
 * shows the name, while getCode and getValue return the same boxed code.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum ComboWeighting implements EnumValue {
    LINEAR("Linear", 1),
    WEIGHTED("Weighted", 2),
    FX_LEG("FxLeg", 3);
    private final Integer value;
    private final String display;

    ComboWeighting(final String string, final int value) {
        display = string;
        this.value = value;
    }

    public final Integer getCode() {
        return value;
    }

    @Override
    public final String toString() {
        return display;
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
