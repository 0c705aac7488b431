/*
 * Lists trading modes with integer codes and descriptions, Default being -1. getCode and getValue
 * give the same boxed code, and toString is the inherited constant name.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum TradingMode implements EnumValue {

    Default(-1, "Default"),
    EDA(1, "EDA"),
    DMA(2, "DMA"),
    ATS(3, "ATS"),
    OpenTS(4, "OpenTS"),
    Combo(5, "Combo"),
    SOR(6, "Smart orders routing"),
    ME(7, "Matching Engine"),
    GLTS(8, "GL Tactics");
    private final Integer value;
    private final String description;

    TradingMode(final int value, final String description) {
        this.value = value;
        this.description = description;
    }

    public final Integer getCode() {
        return value;
    }

    @Override
    public final Object getValue() {
        // The boxed code is returned.
        return value;
    }
}
