/*
 * Shift+Insert action labelled View In Dictionary Selector, also handing the contract holder to
 * its superclass. Each run fetches the holder's current contract and links it to the dictionary
 * action through the shared context; when there is none it opens an ERROR dialog saying Contract
 * not found.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.ContractAction;
import app.ui.Contract;
import app.ui.ContractSourceHolder;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public final class ViewInDictionaryAction extends KeyboardAction {
    private final ContractSourceHolder contractView;
    private final ContractAction dictionary;

    public ViewInDictionaryAction(ContractSourceHolder contractView, ContractAction dictionary) {
        super(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK,
                "View In Dictionary Selector", contractView);

        this.contractView = contractView;
        this.dictionary = dictionary;
    }

    @Override
    protected final void perform() {
        Contract contractLeg = contractView.getContractSource();

        if(contractLeg != null) {
            ContextHolder.getContext().linkSubscription(contractLeg, dictionary);
        } else {
            ContextHolder.getContext().openDialog("ERROR", "Contract not found.", false);
        }
    }
}
