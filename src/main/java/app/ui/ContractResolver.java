/*
 * Operations a contract resolver offers: refresh a cached contract mapping, read or write a
 * record's contract, copy contract fields between records, and resolve a batch of keys under a
 * given nego.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.sclib.codec.Record;

public interface ContractResolver {
    void updateContract(GLContractInfo glContractId);

    GLContract getContract(Record v5OrderInfo);

    void mapContract(Record v5OrderInfo, GLContractInfo glContractId);

    void mapContractId(Record v5OrderInfo, Record contractTuple);

    GLContract[] getContracts(GLContract[] keys, CleNego nego);
}
