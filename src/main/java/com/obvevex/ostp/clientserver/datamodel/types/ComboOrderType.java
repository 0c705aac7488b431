package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import com.obvevex.ostp.clientserver.order.TradeType;

/**
 * <p>
 *   ComboOrderType is an Object encompassing TradeType's, signifying which combo orders can exist
 * </p>
 */
public enum ComboOrderType implements EnumValue {

    /**
     * Default (-1), OCO and Implied are never returned by fromTradeType.
     */
    Default(-1,"Default"),
    MMUDS(1, "MMUDS"),
    PAIRS(2, "PAIRS"),
    PAIRSRatio(3, "PAIRS Ratio"),
    OCO(4,"OCO"),
    Implied(5,"Implied");

    private final Integer value;

    private final String description;

    ComboOrderType(int value, String description){
        this.value = value;
        this.description = description;
    }

    /**
     * getIntValue provides the value for a particular enum value
     * @return integer
     */
    public
    Integer getIntValue() {
            return value;
    }

    @Override
    public
    Object getValue() {
        return value;
    }

    /**
     * toString method returns the value as a string
     * @return  String use by some data components
     */
    @Override
    public
    String toString() { return description; }

    /**
     * Only the three listed trade types convert; every other value throws
     * IllegalArgumentException, and a null argument fails at the switch with NullPointerException.
     */
    public static
    ComboOrderType fromTradeType( final TradeType top ) {
      switch( top ) {
        case TT_MMUDS: return MMUDS;
        case TT_PAIRS: return PAIRS;
        case TT_RATIO: return PAIRSRatio;
        default: throw new IllegalArgumentException( "unknown combo type: " + top );
      }
    }
}
