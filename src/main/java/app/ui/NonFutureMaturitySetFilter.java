package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

/**
 * Filters out strategies with future legs.
 * 
 */
public final class NonFutureMaturitySetFilter extends MaturitySetFilter
{
    public NonFutureMaturitySetFilter(String... maturities)
    {
        super(maturities);
    }

    /**
     * Returns true if, and only if, <code>contract</code> matches.
     */
    @Override
    public final boolean matches(GLContractInfo gci)
    {
        boolean output;
        // The future-legs check runs first, so maturities are only examined for strategies without
        // future legs.
        if (!gci.isFutureLegsStrategy() && super.matches(gci))
            output = true;
        else
            output = false;
        return output;
    }
}
