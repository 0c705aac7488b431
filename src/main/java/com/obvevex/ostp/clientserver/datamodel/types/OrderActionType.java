/*
 * Order action codes, each a single character stored as its int char code. The constructor appends
 * the character and its code to the description and checks the constant name against them. A
 * static map keyed by that code rejects duplicates at class initialization, so a misnamed or
 * repeated entry stops the enum from loading.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum OrderActionType
	implements EnumValue
	{
    CREATE_0_48 ('0', "Create a new order"),
    CANCEL_1_49 ('1', "Cancel an existing order"),
    UPDATE_2_50 ('2', "Update an existing order"),
    REFUSAL_BY_DEALER_3_51 ('3', "Refusal Indicate that the dealer (case CO ) or the counterpart (case FO) refuses the order"),
    UPDATE_TRADE_5_53 ('5', "Used to update an off-exchange trade"),
    STRATEGY_CREATION_6_54 ('6', "Strategy Creation"),
    TRIGGER_ORDER_8_56 ('8', "Used to trigger a pending order"),
    SUSPEND_ORDER_D_68 ('D', "Used to put in pending an order"),
    FLAG_F_70 ('F', "Used to flag an order or an execution"),
    INTERNAL_UPDATE_I_73 ('I', "Allows to modify field without SLE management"),
    CREATE_TRADE_L_76 ('L', "Allow to create an execution since the client"),
    ACCEPT_V_86 ('V', "Accept"),
    MANUAL_EXECUTION_n_110 ('n', "Manual Execution"),
    DEALER_RELEASE_Z_90 ('Z', "Dealer Release"),
    ROLLBACK_TO_DEALING_U_85 ('U', "Rollback to dealing"),
    REJECT_ORDER_AMPERSAND_38 ('&', "Reject Order"),
    ;

    private final int value;
    private final String description;
    /**
     * Raw map keyed by boxed char code. The block below fills it once, after all constants exist.
     */
    static private final Map MAP = new HashMap();
    
    static
    {
        for (final OrderActionType value: values())
        {
            // put returns the earlier constant for the same code, so two entries using 'D' (68)
            // would throw here.
            final Object prev = MAP.put(Integer.valueOf(value.value), value);
            if (prev != null)
                throw new IllegalStateException("dup: " + value + " / " + prev);
        }
    }
    
    /**
     * Example: CREATE_0_48 stores 48 and the description "Create a new order (0/48)". Its name
     * ends with "_0_48", so the check passes.
     */
    private OrderActionType(final char value, final String description)
    {
        this.value = value;
        this.description = description + " (" + value + "/" + (int) value + ")";
        // constant names must end with _<char>_<char code>; the ampersand entry is exempt
        if (name().equals("REJECT_ORDER_AMPERSAND_38"))
            return;
        // A blank character also skips the name check, since a space cannot appear in a constant
        // name.
        if (value != ' ' )
	        if (!name().endsWith("_" + value + "_" + (int) value) )
	            throw new IllegalArgumentException(name()); 
    }

    public final Integer getNumericValue()
    {
        return value;
    }

    /**
     * Returns the int char code boxed as an Integer, not a Character, so 'V' is seen as 86.
     */
    @Override
    public final Object getValue()
    {
        return value;
    }
    
    @Override
    public final String toString()
    {
        return description;
    }
}
