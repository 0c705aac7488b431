package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContractSetMonitor;
import app.ui.TradeViewerContract;

import com.obvevex.ostp.client.frontend.contracttypeselector.ContractLookup;
import com.obvevex.ostp.client.frontend.contracttypeselector.ContractTypeSelector;
import com.obvevex.ostp.clientserver.ExchangeInfo;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ContextResultHolder;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Adds the contracts chosen in the contract type selector to the trade viewer.
 */
final class TradeViewerAddListener implements ActionListener {

    private TradeViewerPanel panel;

    /**
     * TradeViewerAddListener constructor
     *
     * @param panel The trade viewer panel that this listener is associated with
     */
    TradeViewerAddListener(final TradeViewerPanel panel) {
        this.panel = panel;
    }

    /**
     * @param event The action event that needs processing
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // With no contract selected the selector dialog opens with no exchange and no second
        // instrument to preselect; both values come from the currently chosen contract.
        TreeNode2 selected = this.panel.getSelectedContractNode();
        ExchangeInfo info = (selected == null) ?
                null : ContractLookup.getExchangeInfo(((TradeViewerContract) selected.getValue()).getSymbol());
        SLCInstrumentInfo inst2 = (selected == null) ?
                null : ((TradeViewerContract) selected.getValue()).getInstrumentInfo();

        List<ContextResultHolder> contractsToAdd = ContractTypeSelector.showDialog(panel, info, inst2);
        // Each selected result is wrapped in its own monitor and added separately, so one dialog
        // can add several contracts.
        for (ContextResultHolder cs : contractsToAdd) {
            ContractSetMonitor csm = new ContractSetMonitor(cs, false, panel.thresholds, false, panel);
            panel.addContracts(new TradeViewerContract[]{csm}, true);
        }
    }
}
