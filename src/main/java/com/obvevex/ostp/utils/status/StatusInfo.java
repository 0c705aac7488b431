/*
 * Holds one node of a status tree: id, display name, parent id, optional dependency, colour
 * status, details text and a sequence number that StatusManager uses to order updates. Every
 * public constructor goes through the package-private full constructor and its checks; the short
 * form takes its details from getDefaultDetails, and the copy constructor keeps the source's
 * sequence number. Status and details stay mutable so that StatusManager can recolour stored
 * aggregate nodes in place.
 */
package com.obvevex.ostp.utils.status;

import app.ui.AppUtils;

import java.io.Serializable;

/**
 * Status information.
 * Instances of this class are used to describe the status of certain operation or service.
 * Status info instances can be organized into hierarchies (trees).
 */
public final class StatusInfo implements Serializable {

    private static final long serialVersionUID = 3683365695230949840L;

    /**
     * Marks a node with no sequence number; StatusManager then assigns one from its counter
     * instead of comparing numbers.
     */
    static final int UNASSIGNED_SEQ_NO = Integer.MIN_VALUE;

    protected String nodeId;
    protected String nodeName;
    protected String parentNodeId;
    protected String dependency;
    protected Status status;
    protected String details;
    protected int seqNo = UNASSIGNED_SEQ_NO;

    /**
     * Creates an empty instance.
     */
    @Deprecated
    public StatusInfo() {
    }

    public StatusInfo(String nodeId, String nodeName, String parentNodeId, Status status) {
        // A null status fails with NullPointerException in the switch of getDefaultDetails, before
        // the status check below is reached.
        this(nodeId, nodeName, parentNodeId, null, status, getDefaultDetails(status));
    }

    public StatusInfo(String nodeId, String nodeName, String parentNodeId, String dependency, Status status,
                      String details) {
        this(nodeId, nodeName, parentNodeId, dependency, status, details, UNASSIGNED_SEQ_NO);
    }

    public StatusInfo(StatusInfo source) {
        this(source.getId(), source.getName(), source.getParentId(), source.getDependency(), source.getStatus(),
            source.getDetails(), source.getSeqNo());
    }

    /**
     * This constructor consolidates all the status details in itself, can be used for constructing a copy of the
     * instance.
     */
    StatusInfo(String nodeId, String nodeName, String parentNodeId, String dependency, Status status, String details,
               int seqNo) {
        // Id, name and details go through requireVisibleText and status through requireNonNull;
        // parent id and dependency are not checked, and the root node in StatusManager passes null
        // for both.
        AppUtils.requireVisibleText(nodeId);
        AppUtils.requireVisibleText(nodeName);
        AppUtils.requireVisibleText(details);
        AppUtils.requireNonNull(status);

        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.parentNodeId = parentNodeId;
        this.dependency = dependency;
        this.details = details;
        this.status = status;
        this.seqNo = seqNo;
    }

    public final String toDebugString() {
        final StringBuilder b = new StringBuilder();
        b.append("nodeId:").append(nodeId);
        b.append(", nodeName:").append(nodeName);
        b.append(", parentId:").append(parentNodeId);
        b.append(", depends:").append(dependency);
        b.append(", status:").append(status);
        b.append(", details:").append(details);
        b.append(", seqNo=").append(seqNo);
        return b.toString();
    }

    /**
     * Returns the default details text for a status.
     *
     * @param status status
     *
     */
    public static String getDefaultDetails(Status status) {
        // Gives the same texts StatusManager writes for aggregated parents; the final return null
        // is not reached for the four constants shown.
        switch (status) {
            case GREEN:
                return "Connected";
            case RED:
                return "Shutdown";
            case YELLOW:
                return "Disconnected";
            case REMOVE:
                return "Removed";
        }

        return null;
    }

    @Override
    public final String toString() {
        // Only the name is returned, so string concatenation such as the exception message in
        // StatusManager.updateStatus shows the name; toDebugString lists every field.
        return nodeName;
    }

    public final String getId() {
        return nodeId;
    }

    public final String getName() {
        return nodeName;
    }

    public final String getDependency() {
        return dependency;
    }

    public final String getDetails() {
        return details;
    }

    public final void setDetails(String details) {
        this.details = details;
    }

    public final Status getStatus() {
        return status;
    }

    public final void setStatus(Status status) {
        this.status = status;
    }

    public final String getParentId() {
        return parentNodeId;
    }

    /**
     * After this, the next StatusManager.updateStatus with this instance takes a fresh counter
     * value instead of a sequence comparison.
     */
    public final void clearSeq() {
        seqNo = UNASSIGNED_SEQ_NO;
    }

    final int getSeqNo() {
        return seqNo;
    }

    final void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * REMOVE is not a colour: StatusManager.updateStatus treats it as a request to delete the node
     * and its descendants.
     */
    public enum Status {

        GREEN,
        YELLOW,
        RED,
        REMOVE
    }
}
