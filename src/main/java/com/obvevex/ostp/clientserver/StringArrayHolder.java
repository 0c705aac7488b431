package com.obvevex.ostp.clientserver;

import java.io.Serializable;

/**
 * One text array as returned by the static data server, e.g. the exchanges, accounts or traders
 * offered by the archive filters.
 */
public final class StringArrayHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private String[] theArray;

    /**
     * Leaves the array null until one is given.
     */
    public StringArrayHolder() {
    }

    public StringArrayHolder(final String[] theArray) {
        this.theArray = theArray;
    }

    public final String[] getTheArray() {
        // The stored array itself is returned, so changes to it show in the holder.
        return this.theArray;
    }
}
