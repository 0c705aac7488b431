/*
 * Bundles an array of archived messages with an array of contract info archive records into one
 * Serializable object.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoArchive;

import java.io.Serializable;

public final class V5ArchiveMessageHolder implements Serializable {

    private static final long serialVersionUID = 4796786046343741124L;

    private V5ArchiveMessage[] v5ArchiveMessages;

    private GLContractInfoArchive[] glContractInfoMap;

    /**
     * Leaves both arrays null.
     */
    @Deprecated
    public V5ArchiveMessageHolder() {

    }

    /**
     * Both arrays are stored as given and returned by the getters without copying, so a change
     * made through any reference to them is seen by every holder of that reference.
     */
    public V5ArchiveMessageHolder(V5ArchiveMessage[] v5ArchiveMessages, GLContractInfoArchive[] glContractInfoMap) {
        this.v5ArchiveMessages = v5ArchiveMessages;
        this.glContractInfoMap = glContractInfoMap;
    }

    public final V5ArchiveMessage[] getV5ArchiveMessages() {
        return this.v5ArchiveMessages;
    }

    public final GLContractInfoArchive[] getGlContractInfoMap() {
        return this.glContractInfoMap;
    }
}
