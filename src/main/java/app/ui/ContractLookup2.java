/*
 * Looks up a Contract for a contract leg; the tick size and tick value queries return null unless
 * an implementation overrides them.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

import java.rmi.RemoteException;

public interface ContractLookup2 {
    Contract getContract(final GLContractInfoLeg leg) throws RemoteException;

    default String getStoredTickSize(ObvevexExchange exchange, String instrumentCode, String contract) {
        return null;
    };

    default String getStoredTickValue(ObvevexExchange exchange, String instrumentCode, String contract) {
        return null;
    };
}
