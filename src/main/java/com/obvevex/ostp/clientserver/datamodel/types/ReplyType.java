/*
 * Reply type codes, each a single character stored as its int char code. The constructor appends
 * the character and code to the description and checks that the constant name ends with them. A
 * static map keyed by code throws on a repeated character when the enum initializes. Letters are
 * case sensitive, so 'a' (97) and 'A' (65) are distinct keys.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum ReplyType
	implements EnumValue
{
    /**
     * A space cannot appear in a constant name, so this entry is exempt from the name check. Its
     * description becomes "Default ( /32)".
     */
    DEFAULT__32  (' ', "Default"),
	EXCHANGE_ACK_A_65 ('A', "Exchange Acknowledgement"),
	FORCED_ACK_ON_CLOSED_B_66 ('B', "Forced Acknowledgment on Closed Command"),
	EXCHANGE_REJECT_C_67 ('C', "Exchange Reject"),
	REPORTED_D_68 ('D', "Reported"),
	ORDER_CHANGE_ON_MARKET_E_69 ('E', "Order Change on Market"),
	ACK_ORDER_FLAG_F_70 ('F', "Acknowledgment Order Flag"),
	GL_REJECT_G_71 ('G', "GL Reject"),
	ALLOCATION_H_72 ('H', "Allocation"),
	INACTIVE_ORDER_I_73 ('I', "Inactive Order"),
	EXCHANGE_MESSAGE_J_74 ('J', "Exchange Message"),
	EXTERNAL_K_75 ('K', "External"),
	INFLECTED_MESSAGE_L_76 ('L', "Inflected Message"),
	REPLY_ON_MANY_ORDER_M_77 ('M', "Reply on Many Order"),
	REPLAY_ON_MANY_ORDER_WITH_REMAINING_STATUS_N_78 ('N', "Reply on Many Order with Remaining Status"),
	REPLY_RDER_O_79 ('O', "Reply Order"),
	PENDING_TYPE_P_80 ('P', "Pending Type"),
	REPLAY_COMMAND_Q_81 ('Q', "Reply Command"),
	TRADE_EXECUTION_R_82 ('R', "Trade Execution"),
	MODIFY_EXECUTION_S_83 ('S', "Modify Execution from Order"),
	TRADE_CANCEL_CONFIRMATION_T_84 ('T', "Trade Cancel Confirmation"),
	CLIENT_EXECUTION_U_85 ('U', "Client Execution"),
	MIDDLE_ACK_W_87 ('W', "Middle Acknowledgment"),
	STATISTIC_X_88 ('X', "Statistic"),
	UBS_ALLOCATION_Y_89 ('Y', "UBS Allocation"),
	ACK_WITHOUT_REFRESH_a_97 ('a', "Acknowledgment Without Refresh"),
	HISTORICAL_REPLY_b_98 ('b', "Historical Reply"),
	FAST_QUOTE_f_102 ('f', "Fast Quote Trade Notification"),
	REPLY_TRADE_n_110 ('n', "Reply Trade Cancel Notification")
	;
		
    private final int value;
    private final String description;
    /**
     * Raw map from boxed char code to constant, used by the block below to catch a second constant
     * with the same character.
     */
    static private final Map MAP = new HashMap();

    static
    {
        for (final ReplyType value: values())
        {
            final Object prev = MAP.put(Integer.valueOf(value.value), value);
            if (prev != null)
                throw new IllegalStateException("dup: " + value + " / " + prev);
        }
    }
    
    /**
     * Example: EXCHANGE_ACK_A_65 stores 65 and gets the description "Exchange Acknowledgement
     * (A/65)". It passes because its name ends in "_A_65".
     */
    private ReplyType(final char value, final String description)
    {
        this.value = value;
        this.description = description + " (" + value + "/" + (int) value + ")";
        // constant names must end with _<char>_<char code>, except the blank default
        if (value != ' ' && !name().endsWith("_" + value + "_" + (int) value) )
            throw new IllegalArgumentException(name()); 
    }

    public final Integer getNumericValue()
    {
        return value;
    }

    /**
     * Returns the boxed int code, so a reply of 'R' is exposed as 82 rather than as a character.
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
