/*
 * Filter whose matches accepts every contract info, returning true without reading it.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public class AcceptAllFilter implements ContractFilter2
{
    @Override
    public boolean matches(GLContractInfo gci)
    {
        return true;
    }
}
