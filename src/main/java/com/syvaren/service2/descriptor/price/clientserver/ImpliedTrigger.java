package com.syvaren.service2.descriptor.price.clientserver;

import com.syvaren.dictionary.util.GLContract;

import java.io.Serializable;

/**
 * Tells a price subscriber that the implied prices of a strategy must be worked out again. An
 * active trigger also asks for the depth prices of the strategy to be refreshed; an inactive one
 * refreshes the implied prices only.
 */
public final class ImpliedTrigger implements Serializable {

    /**
     * A fixed id keeps serialized triggers readable while both sides' classes keep the same
     * fields.
     */
    private static final long serialVersionUID = 4871726009357781552L;

    private GLContract contract;
    private boolean active;

    public ImpliedTrigger(GLContract contract, boolean active) {
        // Neither argument is checked, so a null contract is passed on as given.
        this.contract = contract;
        this.active = active;
    }

    public final GLContract getContract() {
        return this.contract;
    }

    public final boolean isActive() {
        return this.active;
    }
}
