package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

/**
 * Filters out instruments with futures strategies legs.
 * 
 */
public final class NonFutureLegsFilter extends AcceptAllFilter
{
    /**
     * Returns true if, and only if, <code>contract</code> matches.
     */
    @Override
    public final boolean matches(GLContractInfo gci)
    {
        boolean output;
        // Inverts the future-legs flag; everything else is accepted.
        if (!gci.isFutureLegsStrategy())
            output = true;
        else
            output = false;
        return output;
    }
}
