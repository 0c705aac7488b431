/*
 * Pairs a GLContract with the long timestamp of its last update in a serializable holder that has
 * getters only, and prints the pair as [contract=timestamp].
 */
package com.obvevex.ostp.clientserver.broadcaster;

import com.syvaren.dictionary.util.GLContract;

import java.io.Serializable;

public final class BroadcasterContractTimestamp implements Serializable {
    private static final long serialVersionUID = -4555891444315291271L;

    protected GLContract glContract;
    protected long updatedTimestamp;

    /**
     * Leaves the contract null and the timestamp at 0.
     */
    @Deprecated
    public BroadcasterContractTimestamp() {
        super();
    }

    public BroadcasterContractTimestamp(final GLContract glContract, final long updatedTimestamp) {
        
        this.glContract = glContract;
        this.updatedTimestamp = updatedTimestamp;

    }

    public final GLContract getGlContract() {
        return glContract;
    }

    public final long getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    @Override
    public final String toString() {

        // The capacity of 32 only presizes the builder.
        final StringBuilder b = new StringBuilder(32);
        b.append("[");
        b.append(this.glContract);
        b.append("=");
        b.append(this.updatedTimestamp);
        b.append("]");
        return b.toString();
    }

}
