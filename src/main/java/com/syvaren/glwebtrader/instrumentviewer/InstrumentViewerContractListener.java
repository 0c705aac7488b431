package com.syvaren.glwebtrader.instrumentviewer;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.frontend.ContractListener;

/**
 * Ignores which contract changed and tells its row to repaint; the row's own-volume cells read
 * the indicator source again.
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
        owner.notifyPriceChanged();
    }
}
