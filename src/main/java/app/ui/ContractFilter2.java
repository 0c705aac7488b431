/*
 * Predicate over contract info, plus a describe hook whose default returns null for filters that
 * give no text.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public interface ContractFilter2
{
    boolean matches(GLContractInfo gci);

    /**
     * Default implementation to return <code>null</code>.
     */
    default String describe()
    {
        return null;
    }
}
