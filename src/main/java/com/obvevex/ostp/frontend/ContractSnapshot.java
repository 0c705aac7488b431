package com.obvevex.ostp.frontend;

import app.ui.SubscriptionAction;
import app.ui.ContractLeg;

/**
 * I am a simple container, holding {@link ContractLeg}s together with a
 * {@link SubscriptionAction}.
 */
public final class ContractSnapshot  {

    private final ContractLeg[] contracts;

    private final SubscriptionAction store;

    public ContractSnapshot(ContractLeg[] contracts, SubscriptionAction store) {
        this.contracts = contracts;
        this.store = store;
    }

    public final SubscriptionAction getStore() {
        return store;
    }

    public final ContractLeg[] getContracts() {
        return contracts;
    }

}
