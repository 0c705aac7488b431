/*
 * Enumerates three contract kinds, each with an integer code and a display name from
 * SecurityType.nameOf. fromCode maps a one-letter code to a constant, and isCallOrPut groups the
 * two option kinds.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import com.obvevex.ostp.clientserver.order.SecurityType;

public enum ContractType implements EnumValue {

    /**
     * Display names are fetched during class initialization, from SecurityType by the index given
     * on each line.
     */
    CALL(1, SecurityType.nameOf(1)),
    PUT(2, SecurityType.nameOf(0)),
    FUTURE(3, SecurityType.nameOf(2));

    private final String contractTypeName;
    private final Integer value;

    ContractType(Integer v, String d) {
        contractTypeName = d;
        value = v;
    }

    @Override
    public final String toString() {
        return contractTypeName;
    }

    public final Integer getIntegerValue() {
        return value;
    }

    /**
     * A null argument returns false.
     */
    public static boolean isCallOrPut(final ContractType x) {
        return x == CALL || x == PUT;
    }

    /**
     * Matches upper-case letters only; any other character, 'c' included, returns null, so callers
     * must check before use.
     */
    public static ContractType fromCode(final char code) {
        switch (code) {
            case 'C':
                return CALL;
            case 'P':
                return PUT;
            case 'F':
                return FUTURE;
            default:
                return null;
        }
    }

    @Override
    public final Object getValue() {
        return value;
    }
}
