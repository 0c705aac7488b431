/*
 * Picks the PriceConverter for a contract leg or for its contract info.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public interface PriceFormatterFactory2 {
    PriceConverter forContract(Contract contractLeg);

    PriceConverter forInstrument(GLContractInfo contractInfo);
}
