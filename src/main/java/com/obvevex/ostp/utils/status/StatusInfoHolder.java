/*
 * Serializable snapshot of a StatusInfo that stores the status as its enum ordinal instead of the
 * enum; getStatusInfo rebuilds a StatusInfo from the stored fields, so the rebuilt object passes
 * the same checks as any new StatusInfo.
 */
package com.obvevex.ostp.utils.status;

import com.obvevex.ostp.utils.status.StatusInfo.Status;

import java.io.Serializable;

public final class StatusInfoHolder implements Serializable {

    private static final long serialVersionUID = 3263390326365502632L;

    protected String nodeId;
    protected String nodeName;
    protected String parentNodeId;
    protected String dependency;
    protected int status;
    protected String details;
    protected int seqNo;

    /**
     * Creates an empty instance.
     */
    @Deprecated
    public StatusInfoHolder() {
    }

    private StatusInfoHolder(String nodeId, String nodeName, String parentNodeId, String dependency, int status,
                             String details, int seqNo) {

        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.parentNodeId = parentNodeId;
        this.dependency = dependency;
        this.status = status;
        this.details = details;
        this.seqNo = seqNo;
    }

    public StatusInfoHolder(StatusInfo source) {
        this(source.getId(), source.getName(), source.getParentId(), source.getDependency(), source.getStatus()
            .ordinal(),
            source.getDetails(), source.getSeqNo());
    }

    public final StatusInfo getStatusInfo() {
        // Status.values()[status] maps the ordinal back, so it depends on the constant order in
        // Status; a stored value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return new StatusInfo(nodeId, nodeName, parentNodeId, dependency, Status.values()[status], details, seqNo);
    }

    @Override
    public final String toString() {
        return nodeId + " " + nodeName + " " + Status.values()[status];
    }
}
