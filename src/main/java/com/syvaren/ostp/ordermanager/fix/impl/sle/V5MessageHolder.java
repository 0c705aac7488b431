/*
 * Carries one raw message as bytes together with a flag saying whether it is a request;
 * V5ArchiveMessage extends it with an index and an archive id.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import app.ui.AppUtils;

import java.io.Serializable;

public class V5MessageHolder implements Serializable {

    private static final long serialVersionUID = 5446062780259322674L;

    private boolean isRequest;

    private byte[] v5message;

    /**
     * Leaves the flag false and the array null, without the non-empty check.
     */
    @Deprecated
    public V5MessageHolder() {
        super();
    }

    /**
     * The byte array is checked by AppUtils.requireNonEmptyBytes and then kept by reference, so
     * getV5message returns the caller's own array.
     */
    public V5MessageHolder(boolean isRequest, byte[] v5message) {
        AppUtils.requireNonEmptyBytes(v5message);
        this.isRequest = isRequest;
        this.v5message = v5message;
    }

    public boolean isRequest() {
        return this.isRequest;
    }

    public byte[] getV5message() {
        return this.v5message;
    }
}
