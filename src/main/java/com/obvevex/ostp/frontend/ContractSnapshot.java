package com.obvevex.ostp.frontend;

import app.ui.SubscriptionAction;
import app.ui.Contract;

/**
 * I am a simple container, holding {@link Contract}s together with a
 * {@link SubscriptionAction}.
 */
public final class ContractSnapshot  {

    private final Contract[] contracts;

    private final SubscriptionAction store;

    public ContractSnapshot(Contract[] contracts, SubscriptionAction store) {
        this.contracts = contracts;
        this.store = store;
    }

    public final SubscriptionAction getStore() {
        return store;
    }

    public final Contract[] getContracts() {
        return contracts;
    }

}
