/*
 * A Shift+F9 action that looks up the holder's current contract when fired and subscribes the
 * trade context to it, or opens an error dialog when the holder has none.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.Contract;
import app.ui.ContractSourceHolder;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Shows the details of the holder's contract.
 */
public final class ContractDetailsAction extends KeyboardAction {
    private final ContractSourceHolder contractView;
    private final Component component;

    public ContractDetailsAction(ContractSourceHolder holder, Component invoker) {
        super(KeyEvent.VK_F9, KeyEvent.SHIFT_MASK, "Contract Details", holder);
        this.contractView = holder;
        this.component = invoker;
    }

    @Override
    protected final void perform() {
        // The contract is fetched each time the action fires, so it follows whatever the holder
        // shows at that moment.
        Contract contract = contractView.getContractSource();
        if (contract != null) {
            ContextHolder.getContext().subscribe(contract);
        } else {
            ContextHolder.getContext().openDialog("ERROR", "Contract not found.", false);
        }
    }
}
