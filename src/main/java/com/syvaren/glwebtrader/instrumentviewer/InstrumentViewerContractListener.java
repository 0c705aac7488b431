package com.syvaren.glwebtrader.instrumentviewer;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.frontend.ContractListener;

/**
 * Ignores which contract changed and tells its row to re-read its contract.
 */
final class InstrumentViewerContractListener implements ContractListener
{
    private ContractRow owner;

    InstrumentViewerContractListener(ContractRow p_owner)
    {
        owner = p_owner;
    }

    @Override
    public final void onContractChanged(GLContract p_contract)
    {
        owner.contractChanged();
    }
}
