/*
 * Enumerates exercise styles with integer codes; DEFAULT carries -1, apart from the positive codes
 * 1 and 2 of AMERICAN and EUROPEAN.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum ExerciseStyle implements EnumValue {

    DEFAULT(-1, ""),
    AMERICAN(1, "American"),
    EUROPEAN(2, "European");

    private final String exerciseStyleName;
    private final Integer value;

    ExerciseStyle(Integer v, String d) {
        exerciseStyleName = d;
        value = v;
    }

    @Override
    public final String toString() {
        return exerciseStyleName;
    }

    /**
     * Same code as getValue, typed as Integer.
     */
    public final Integer getIntegerValue() {
        return value;
    }

    @Override
    public final Object getValue() {
        return value;
    }

}
