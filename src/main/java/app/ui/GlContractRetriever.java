/*
 * Adds a bulk lookup to ContractRetrieverCleNego that turns an array of GLContract entries into
 * GLContractInfo results and may fail with SQLException.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.staticdata.ContractRetrieverCleNego;

import java.sql.SQLException;

public interface GlContractRetriever extends ContractRetrieverCleNego
{
    public GLContractInfo[] retrieveContracts (GLContract[] glContracts) throws SQLException;
}
