/*
 * Callback interface for code that must react when a contract's order indicators change.
 */
package com.obvevex.ostp.frontend;

import com.syvaren.dictionary.util.GLContract;

public interface ContractListener {
    void onContractChanged(GLContract contract);
}
