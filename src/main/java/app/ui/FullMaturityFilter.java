package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public final class FullMaturityFilter extends AbstractKeyFilter
{
    /**
     * Creates a new <code>FullMaturityFilter</code>.
     */
    public FullMaturityFilter(String... maturities)
    {
        // Cast makes the strings the varargs array itself instead of one nested element.
        super((Object[]) maturities);
    }

    public final String[] getMaturities()
    {
        // Safe cast only because the constructor takes a String array and the base keeps it as is.
        return (String[]) values;
    }

    /**
     * Extract the selected key from the instrument.
     * 
     * @param contract
     *            the instrument.
     */
    @Override
    protected final Object extractKey(GLContractInfo contract)
    {
        return contract.getFullMaturity();
    }
}
