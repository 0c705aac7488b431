/*
 * Order kinds keyed by a single letter stored as its int char code. Each description carries the
 * letter and code, for example "Cross (X/88)". The constructor ties every constant name to its
 * letter and code.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum OrderKind
	implements EnumValue
{
	FAST_QUOTE_A_65 ('A', "Fast Quote"),
	BATCH_ORDER_B_66 ('B', "Batch Order"),
	GROUP_C_67 ('C', "Group"),
	MERGE_D_68 ('D', "Merge"),
	FLAG_REPLY_F_70 ('F', "Flag Reply"),
	STRATEGY_CROSS_H_72 ('H', "Strategy Cross"),
	IOI_I_73 ('I', "IOI/Advertisement"),
	STRATEGY_L_76 ('L', "Strategy"),
	MASS_ORDER_M_77 ('M', "Mass Order"),
	MATCH_N_78 ('N', "Match"),
	SINGLE_ORDER_O_79 ('O', "Single order"),
	ALLOCATION_P_80 ('P', "Allocation"),
	QUOTE_Q_81 ('Q', "Quote"),
	SPLIT_S_83 ('S', "Split"),
	GLOBAL_CROSS_W_87 ('W', "Global Cross"),
	CROSS_X_88 ('X', "Cross")
	;
    private final int value;
    private final String description;

    /**
     * No constant is exempt from the check. A name such as MERGE_D_68 must end in its letter and
     * code, or an IllegalArgumentException stops the enum from loading.
     */
    private OrderKind(final char value, final String description)
    {
        this.value = value;
        this.description = description + " (" + value + "/" + (int) value + ")";
        // constant names must end with _<char>_<char code>
        if (!name().endsWith("_" + value + "_" + (int) value) )
            throw new IllegalArgumentException(name()); 
    }

    public final Integer getNumericValue()
    {
        return value;
    }

    /**
     * getValue and getNumericValue both give the boxed char code, for example 80 for
     * ALLOCATION_P_80.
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
