/*
 * Singleton adapter that passes each call unchanged to the static ContractRegistry methods. It
 * therefore works only after ContractRegistry.setRetriever has installed a resolver; before that,
 * any call with non-null arguments ends in IllegalStateException.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.sclib.codec.Record;

import javax.inject.Singleton;

@Singleton
public class ContractLookupImpl implements ContractLookup {
    @Override
    public final GLContract getContract(Record v5Msg) {
        return ContractRegistry.getContract(v5Msg);
    }

    @Override
    public final void mapContract(Record v5Msg, GLContractInfo contractInfo) {
        ContractRegistry.mapContract(v5Msg, contractInfo);
    }

    @Override
    public final void updateContract(GLContractInfo contractInfo) {
        ContractRegistry.updateContract(contractInfo);
    }
}
