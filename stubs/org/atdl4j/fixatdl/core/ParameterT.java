// Stand-in for the unserved org.atdl4j library: one strategy parameter, its FIX tag, its FIXatdl type
// (xsi:type, e.g. Int_t, Price_t, UTCTimestamp_t), whether it is required, its bounds, a constant value
// sent as is, and, for a parameter with a fixed set of values, its enum pairs.
package org.atdl4j.fixatdl.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParameterT
{
    /** FIXatdl types whose values are whole numbers; the other numeric types take decimals. */
    private static final List<String> INTEGER_TYPES = Arrays.asList("Int_t", "Length_t", "NumInGroup_t", "SeqNum_t", "TagNum_t");
    private static final List<String> DECIMAL_TYPES = Arrays.asList("Float_t", "Qty_t", "Price_t", "PriceOffset_t", "Amt_t", "Percentage_t");

    private final String name;
    private final BigInteger fixTag;
    private final String type;
    private final boolean required;
    private final String minValue;
    private final String maxValue;
    private final String constValue;
    private final List<EnumPairT> enumPair = new ArrayList<EnumPairT>();

    /**
     * minValue, maxValue and constValue are null when the strategy file does not give them.
     */
    public ParameterT(String name, BigInteger fixTag, String type, boolean required, String minValue, String maxValue,
            String constValue)
    {
        this.name = name;
        this.fixTag = fixTag;
        this.type = type;
        this.required = required;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.constValue = constValue;
    }

    public String getName()
    {
        return name;
    }

    public BigInteger getFixTag()
    {
        return fixTag;
    }

    /**
     * The value always sent for this parameter, which the user does not enter; null for an entered value.
     */
    public String getConstValue()
    {
        return constValue;
    }

    /**
     * The parameter's own list: enum pairs are added to it; empty for a free-value parameter.
     */
    public List<EnumPairT> getEnumPair()
    {
        return enumPair;
    }

    /**
     * Why the value (wire form, empty when none was given) does not suit this parameter, or null when it
     * does: a required value is missing, it is not of the parameter's type (a whole or decimal number, a
     * UTC timestamp yyyyMMdd-HH:mm:ss[.SSS], Y or N, one character) or lies outside its bounds.
     */
    public String check(String value)
    {
        if (value.isEmpty())
            return required ? name + " is required" : null;
        if (INTEGER_TYPES.contains(type) || DECIMAL_TYPES.contains(type))
        {
            BigDecimal number;
            try
            {
                number = new BigDecimal(value);
            }
            catch (NumberFormatException e)
            {
                return name + " must be a number: " + value;
            }
            if (INTEGER_TYPES.contains(type) && number.stripTrailingZeros().scale() > 0)
                return name + " must be a whole number: " + value;
            if (minValue != null && number.compareTo(new BigDecimal(minValue)) < 0)
                return name + " must be at least " + minValue + ": " + value;
            if (maxValue != null && number.compareTo(new BigDecimal(maxValue)) > 0)
                return name + " must be at most " + maxValue + ": " + value;
        }
        else if ("UTCTimestamp_t".equals(type) && !value.matches("\\d{8}-\\d{2}:\\d{2}:\\d{2}(\\.\\d{3})?"))
            return name + " must be a UTC time yyyyMMdd-HH:mm:ss: " + value;
        else if ("Boolean_t".equals(type) && !value.equals("Y") && !value.equals("N"))
            return name + " must be Y or N: " + value;
        else if ("Char_t".equals(type) && value.length() != 1)
            return name + " must be one character: " + value;
        return null;
    }
}
