package com.syvaren.service2.descriptor.price.clientserver;

import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Serializable;

/**
 * Reports a connection state change for one ObvevexExchange.
 */
public final class SLCConnectionUpdate implements Serializable {

    private static final long serialVersionUID = -2582601918062579130L;

    protected ObvevexExchange obvevexExchange;
    protected SLCConnection connection;

    @Deprecated
    public SLCConnectionUpdate() {
        super();
    }

    public SLCConnectionUpdate(ObvevexExchange obvevexExchange, SLCConnection co) {
        super();

        this.obvevexExchange = obvevexExchange;
        this.connection = co;
    }

    public final SLCConnection getConnection() {
        return connection;
    }

    public final ObvevexExchange getObvevexExchange() {
        return obvevexExchange;
    }

    @Override
    public final String toString() {
        // Throws NullPointerException if built through the deprecated no-arg constructor, because
        // obvevexExchange is then null.
        return this.obvevexExchange.getDbName() + " " + this.connection;
    }

}
