package com.syvaren.service2.descriptor.price.clientserver;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Serializable;

/**
 * One contract a client subscribes to at the price service, with the exchange that quotes it.
 * Sent inside subscription messages.
 */
public final class SubscriptionInfo implements Serializable {

    /**
     * A fixed id keeps subscription messages readable while both sides' classes keep the same
     * fields.
     */
    private static final long serialVersionUID = -2305418852270339617L;

    private GLContract contract;
    private ObvevexExchange exchange;

    /**
     * Leaves contract and exchange null, so both getters return null. The two-argument constructor
     * is the one to use.
     */
    @Deprecated
    public SubscriptionInfo() {
        super();
    }

    public SubscriptionInfo(GLContract contract, ObvevexExchange exchange) {
        this.contract = contract;
        this.exchange = exchange;
    }

    public final GLContract getContract() {
        return this.contract;
    }

    public final ObvevexExchange getExchange() {
        return this.exchange;
    }
}
