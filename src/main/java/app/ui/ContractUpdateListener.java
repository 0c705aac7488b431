package app.ui;

import com.syvaren.dictionary.util.GLContract;

/**
 * Listener for contract updates received from the broadcaster service.
 */
public interface ContractUpdateListener {
    void onContractUpdate(GLContract contract);
}
