/*
 * Lets callers resolve an array of contracts against a CleNego, with database failures surfacing
 * as SQLException.
 */
package com.obvevex.ostp.clientserver.staticdata;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;

import java.sql.SQLException;

public interface ContractRetrieverCleNego {
    public GLContract[] getDicoContractId(GLContract[] glContracts, CleNego cleNego) throws SQLException;

}
