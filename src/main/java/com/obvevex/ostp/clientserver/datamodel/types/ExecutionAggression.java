package com.obvevex.ostp.clientserver.datamodel.types;

import static com.obvevex.ostp.clientserver.i18n.MessagesDatabase.*;

import app.ui.EnumValue;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

/**
 * <p>
 *   ExecutionAggression is an enum data structure provides value for the execution aggression type
 * </p>
 */
public enum
        ExecutionAggression
        implements EnumValue
{
    /**
     * Codes rise with aggressiveness, from 1 for passive to 3 for aggressive.
     */
    PASSIVE( 1, MSG_1000098 ),
    NEUTRAL( 2, MSG_1000099 ),
    AGGRESSIVE( 3, MSG_1000100 );

    private
    int value;

    private
    String description;

    /**
     * constructor
     * @param value integer representing an identifier for the aggression type
     * @param lid message entry for the description
     */
    ExecutionAggression( int value, MessagesDatabaseEntry lid ) {
        this.value = value;
        // The localized description is fixed when the enum class initializes.
        description = lid.getMessage();
    }

    /**
     * getIntValue provides the value for a particular enum value
     * @return integer
     */
    public
    Integer getIntValue() {
        return value;
    }

    public
    String getDescription() {
        return description;
    }

    /**
     * toString method returns the value as a string
     * @return  String use by some data components
     */
    @Override
    public
    String toString() { return description; }

    /**
     * Boxes the int code as an Integer for EnumValue consumers.
     */
    @Override
    public
    Object getValue() {
        return getIntValue();
    }

}
