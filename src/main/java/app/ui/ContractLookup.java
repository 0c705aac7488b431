/*
 * Injectable view of contract resolution that reads a record's contract, writes a contract into a
 * record, and refreshes a cached mapping.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.sclib.codec.Record;

public interface ContractLookup {
    GLContract getContract(Record v5Msg);

    void mapContract(Record v5Msg, GLContractInfo contractInfo);

    void updateContract(GLContractInfo contractInfo);
}
