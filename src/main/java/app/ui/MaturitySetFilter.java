package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

import java.util.HashSet;
import java.util.Set;

public class MaturitySetFilter implements ContractFilter2
{
    /**
     * Raw set of strings; duplicates collapse, so getMaturities may return fewer entries than
     * given.
     */
    private final Set maturities;

    /**
     * Creates a new <code>MaturitySetFilter</code>.
     */
    public MaturitySetFilter(String... maturities)
    {
        AppUtils.requireNonEmptyArray(maturities);

        this.maturities = new HashSet(maturities.length);
        for (String maturity : maturities)
            this.maturities.add(maturity);
    }

    /**
     * Returns true if, and only if, the full maturity of the first leg is one of the maturities.
     */
    @Override
    public boolean matches(GLContractInfo gci)
    {
        boolean output;

        // Only the first leg is checked; a contract with no legs throws here.
        final GLContractInfoLeg headLegInfo = gci.getGlContractInfoLegs()[0];

        output = maturities.contains(headLegInfo.getGlContractInfo().getFullMaturity());

        return output;
    }

    public final String[] getMaturities()
    {
        // Order of the returned array follows the hash set, not the constructor argument order.
        return (String[]) maturities.toArray(new String[maturities.size()]);
    }
}
