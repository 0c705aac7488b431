package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

/**
 * Matches contracts by a key chosen in extractKey, against a fixed list of values kept in the
 * given order.
 */
public abstract class AbstractKeyFilter implements ContractFilter2
{
    protected final Object[] values;

    /**
     * Creates a new <code>AbstractKeyFilter</code>.
     */
    public AbstractKeyFilter(Object... uniqueValues)
    {
        // Rejects an empty list; text values must be visible and other values non-null, so equals
        // below never sees null.
        AppUtils.requireNonEmptyArray(uniqueValues);

        for (Object value : uniqueValues)
        {
            if (value instanceof String)
                AppUtils.requireVisibleText((String) value);
            else
                AppUtils.requireNonNull(value);
        }

        // The caller's array is kept as is, not copied; later changes to it change what matches.
        values = uniqueValues;
    }

    /**
     * For a strategy, returns true if, and only if, the keys of its legs match the values in order (or in reverse
     * order for a reverse calendar). Otherwise returns true if the key of <code>gci</code> is one of the values.
     */
    @Override
    public final boolean matches(GLContractInfo gci)
    {
        boolean output;

        if (gci.getGlContract().getMarketLicsym() == MarketLicsym.STRATEGY)
        {
            GLContractInfoLeg[] legs = gci.getGlContractInfoLegs();
            // A strategy needs one value per leg; a count mismatch never matches.
            if (legs.length != values.length)
            {
                output = false;
            }
            else
            {
                boolean reverseCal = gci.isReverseMaturitiesCal();

                output = true;
                for (int i = 0; i < legs.length; i++)
                {
                    Object legValue = extractKey(legs[i].getGlContractInfo());

                    Object acceptValue = values[i];
                    // For a reverse calendar, leg i may also match value n-1-i; e.g. with 3
                    // values, leg 0 is checked against values[2] as well as values[0].
                    boolean reverseMatch = reverseCal && values[values.length - i - 1].equals(legValue);
                    if (!reverseMatch && !acceptValue.equals(legValue))
                    {
                        output = false;
                        break;
                    }
                }
            }
        }
        else
        {
            Object value = extractKey(gci);
            output = false;
            // A non-strategy matches if its key equals any value, like a set lookup.
            for (final Object lookFor : values)
            {
                if (lookFor.equals(value))
                {
                    output = true;
                    break;
                }
            }
        }

        return output;
    }

    /**
     * Extract the selected key from the instrument.
     * 
     * @param contract
     *            the instrument.
     */
    protected abstract Object extractKey(GLContractInfo contract);
}
