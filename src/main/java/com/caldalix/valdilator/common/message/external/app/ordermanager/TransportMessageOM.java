/*
 * Wraps one OMResponse as a WireMessage, passing it to AppUtils.requireNonNull in the public
 * constructor before storing it; getResponse returns that same reference. The deprecated no-arg
 * constructor leaves the response null.
 */
package com.caldalix.valdilator.common.message.external.app.ordermanager;

import app.ui.AppUtils;
import app.ui.WireMessage;

import com.obvevex.ostp.clientserver.gateway.message.OMResponse;

public final class TransportMessageOM implements WireMessage {

    private static final long serialVersionUID = -2571859630551610519L;

    protected OMResponse response;

    @Deprecated
    public TransportMessageOM() {
    }

    public TransportMessageOM(OMResponse response) {
        AppUtils.requireNonNull(response);
        this.response = response;
    }

    public final OMResponse getResponse() {
        return response;
    }
}
