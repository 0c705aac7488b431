/*
 * An F3 action that, when fired, passes the viewer's current contract, the data source's
 * ClearingExchange and the invoking component to the context's showColumnPicker, or opens an error
 * dialog when no contract is available.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.ClearingExchange;
import app.ui.Contract;
import app.ui.ContractSourceHolder;
import app.ui.DataSource2;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Shows the full details of the viewer's contract.
 */
public final class FullDetailsAction extends KeyboardAction {
    private final ContractSourceHolder contractView;
    private final DataSource2 dataSource;
    private final Component component;

    public FullDetailsAction(ContractSourceHolder view, DataSource2 source, Component invoker) {
        super(KeyEvent.VK_F3, 0, "Full Details", view);
        this.contractView = view;
        this.dataSource = source;
        this.component = invoker;
    }

    @Override
    public final void perform() {
        Contract contract = contractView.getContractSource();
        if (contract != null) {
            // A null DataSource2 is allowed; the picker then receives a null ClearingExchange
            // rather than the action failing.
            ClearingExchange amendRequest = dataSource == null ? null : dataSource.getDataSource();
            ContextHolder.getContext().showColumnPicker(contract, amendRequest, component);
        } else {
            ContextHolder.getContext().openDialog("ERROR", "Contract not found.", false);
        }
    }
}
