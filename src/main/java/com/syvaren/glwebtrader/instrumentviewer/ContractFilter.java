/*
 * Registry filter keyed by the contract that ContractUtil.contractOf resolves from a Contract. A
 * request matches only when the inherited entries map already holds a row for that contract. Only
 * ContractRow rows produce a key.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;
import app.ui.ContractUtil;

import com.syvaren.dictionary.util.GLContract;

/**
 * Filter by contract.
 */
public final class ContractFilter extends AbstractInstrumentRegistry {

    @Override
    public final boolean matchesRequest(Contract contractLeg) {

        boolean hasContract = false;
        GLContract contract = ContractUtil.contractOf(contractLeg);
        // A null resolved contract skips the lookup, so the request does not match.
        if (contract != null) {
            InstrumentRow viewerRow = (InstrumentRow) this.entries.get(contract);
            hasContract = viewerRow != null;
        }
        return hasContract;
    }

    @Override
    public final Object keyOfRequest(Contract order) {
        return ContractUtil.contractOf(order);
    }

    @Override
    public final Object keyOfItem(InstrumentRow viewerRow) {

        // Any row that is not a ContractRow gets a null key.
        GLContract contract = viewerRow instanceof ContractRow
                ? ContractUtil.contractOf(((InstrumentViewerRow) viewerRow).getOrder())
                : null;
        return contract;
    }
}
