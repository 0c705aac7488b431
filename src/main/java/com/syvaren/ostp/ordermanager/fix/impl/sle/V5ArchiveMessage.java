/*
 * Wraps a raw message byte array from the holder base class with a position index and a contract
 * archive id, and orders messages by index so that arrays of them can be sorted.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import app.ui.AppUtils;

public class V5ArchiveMessage extends V5MessageHolder implements Comparable {

    private static final long serialVersionUID = -6343441961348678228L;

    private int               index;

    private int             contractArchiveId; 

    /**
     * Leaves index and archive id at 0 and the byte array unset, so the base class's non-empty
     * check is skipped.
     */
    @Deprecated
    public V5ArchiveMessage() {
        super();
    }

    public V5ArchiveMessage(boolean isRequest, byte[] message, int index, int archiveId) {
        super(isRequest, message);
        this.index = index;
        this.contractArchiveId = archiveId;
    }

    public int getIndex() {
        return this.index;
    }

    public int getContractArchiveId() {
        return contractArchiveId;
    }

    /**
     * Orders by index only, so two messages with the same index compare equal whatever their bytes
     * or archive id.
     */
    public int compareTo(V5ArchiveMessage o) {
        return AppUtils.compareInts(this.index, o.index);
    }

    @Override
    public int compareTo(Object o) {
        // The raw Comparable contract accepts any object, so a non-V5ArchiveMessage argument fails
        // the cast with ClassCastException.
        return compareTo((V5ArchiveMessage)o);
    }
}
