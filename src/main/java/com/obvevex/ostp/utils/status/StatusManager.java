/*
 * Keeps a tree of StatusInfo nodes keyed by id under one root created at construction, and reports
 * each change to registered listeners. updateStatus is the single entry point: it checks that the
 * parent exists, accepts or drops the update by sequence number, and stores it. It then recomputes
 * each ancestor's colour from its direct children, and when a parent goes RED, it forces its
 * descendants RED. A REMOVE update deletes a node with its descendants, notifying listeners of
 * each. Public mutators synchronize on the manager and mutate stored nodes in place; getInfo and
 * the snapshot sent to a new listener hand out copies.
 */
package com.obvevex.ostp.utils.status;

import app.ui.AppUtils;

import com.obvevex.ostp.utils.status.StatusInfo.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * The hierarchical Status Manager.
 * Implements tree-like hierarchy for {@link StatusInfo}.
 */
public class StatusManager {

    static {
        LoggerFactory.getLogger(StatusManager.class);
        new StatusInfoIdComparator();
    }

    private final StatusInfo overallInfo;
    private final List<StatusListener> listeners;
    /**
     * Raw Hashtable from id to the stored node; its own locking covers getInfo, which does not
     * synchronize on the manager.
     */
    private final Map nodesById;

    private final String rootName;
    private final String rootId;

    /**
     * Starts at the unassigned marker, so the first nextSeq returns Integer.MIN_VALUE + 1.
     */
    private int seqCounter = StatusInfo.UNASSIGNED_SEQ_NO;
    /**
     * Never reassigned here, so a REMOVE of a node that has children always goes ahead.
     */
    private boolean cascadeRemove = true;

    /**
     * Instantiates new Status Manager with the root node
     */
    public StatusManager(String rootId, String rootName) {
        AppUtils.requireVisibleText(rootId);
        AppUtils.requireVisibleText(rootName);

        this.rootId = rootId;
        this.rootName = rootName;

        this.nodesById = new Hashtable();
        this.listeners = new ArrayList<>();

        // The root starts GREEN; refreshParent recolours it once children report.
        overallInfo = new StatusInfo(this.rootId, this.rootName, null, null, Status.GREEN, "OVERALL_DETAILS");
        nodesById.put(rootId, overallInfo);
    }

    public final StatusInfo getInfo(String id) {
        AppUtils.requireVisibleText(id);

        final StatusInfo statusInfo = (StatusInfo) nodesById.get(id);

        // A copy is returned, so callers cannot change the stored node; an unknown id gives null.
        return statusInfo == null ? null : new StatusInfo(statusInfo);
    }

    /**
     * Groups every non-root node into a set under its parent id, which is the input that
     * collectSubtree consumes.
     */
    private synchronized Map buildChildrenMap() {
        final Map m = new HashMap();
        Collection values = nodesById.values();
        for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
            StatusInfo n = (StatusInfo) iterator.next();

            // skip root parent id - present in 'overallInfo' node
            if (n.getId().equals(this.rootId)) {
                continue;
            }

            final String parentId = n.getParentId();
            Set children = (Set) m.get(parentId);

            if (children == null) {
                children = new HashSet();
                m.put(parentId, children);
            }
            children.add(n);
        }
        return m;
    }

    /**
     * @return all the elements in the Status Manager which are descendants of the root node
     */
    private synchronized StatusInfo[] getAllInfos() {
        return getSubtree(this.rootId, true);
    }

    /**
     * @param id          - id of the node to retrieve subtree
     * @param includeRoot - not used; the root is always included
     *
     * @return a subtree in the form of an array of elements
     */
    private synchronized StatusInfo[] getSubtree(String id, boolean includeRoot) {
        final StatusInfo root = (StatusInfo) nodesById.get(id);
        if (root == null) {
            throw new IllegalArgumentException("Node '" + id + "' is not defined in this status manager");
        }

        final List all = new ArrayList();
        // The children map is built fresh for each call, and collectSubtree removes each parent's
        // entry as it visits it.
        collectSubtree(root, all, buildChildrenMap());

        return (StatusInfo[]) all.toArray(new StatusInfo[all.size()]);
    }

    /**
     * Depth-first pre-order: each node's copy precedes its descendants, so a listener fed this
     * array sees a parent before its children.
     */
    private void collectSubtree(StatusInfo root, List selected, Map parents) {
        // add a copy so that the stored node is not handed out
        selected.add(new StatusInfo(root));
        final Set children = (Set) parents.remove(root.getId());
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext(); ) {
                StatusInfo child = (StatusInfo) it.next();
                collectSubtree(child, selected, parents);
            }
        }
    }

    /**
     * A node other than the root needs its parent already stored, so a subtree must be built
     * top-down; for example, with only the root present, a node naming an unknown parent throws
     * IllegalStateException.
     */
    public final synchronized void updateStatus(StatusInfo newInfo) {
        AppUtils.requireNonNull(newInfo);

        if (!this.rootId.equals(newInfo.getId())
            && (newInfo.getParentId() == null || !nodesById.containsKey(newInfo.getParentId()))) {
            throw new IllegalStateException("Can not process StatusInfo [" + newInfo + "], parentId ["
                + newInfo.getParentId() + "] is undefined.");
        }

        final StatusInfo existingInfo = (StatusInfo) nodesById.get(newInfo.getId());

        // REMOVE skips the sequence checks: listeners get the REMOVE info first, then the node and
        // its descendants leave the map.
        if (newInfo.getStatus() == Status.REMOVE) {
            // a node with children is only removed when removal cascades
            if (hasChildren(newInfo) && !cascadeRemove) {
                return;
            }

            notifyListeners(newInfo);
            // ok safe to remove
            nodesById.remove(newInfo.getId());
            removeChildren(newInfo);
            // With no children left, no flag is set in refreshParent and the parent becomes
            // YELLOW, "Disconnected".
            refreshParent(newInfo);

            return;
        }

        boolean update = false;

        // never change status of INTERNAL/aggregate node manually
        if (existingInfo == null || !hasChildren(existingInfo)) {
            // A new node, or an update without a sequence number, takes the next counter value;
            // otherwise only a strictly larger number is applied, so a stored seq 5 accepts 6 but
            // ignores 5 or 4.
            if (existingInfo == null || newInfo.getSeqNo() == StatusInfo.UNASSIGNED_SEQ_NO) {
                // no previous or no event seq#
                newInfo.setSeqNo(nextSeq());
                // A new node is always stored; an existing one only if status or details differ,
                // so repeating the same state sends no notification.
                update = existingInfo == null || existingInfo.getStatus() != newInfo.getStatus()
                    || !existingInfo.getDetails().equals(newInfo.getDetails());
            } else if (existingInfo.getSeqNo() < newInfo.getSeqNo()) {
                // update only when event seq# is bigger
                existingInfo.setSeqNo(newInfo.getSeqNo());
                // The stored seq number has already advanced, so a later event with the same
                // number is ignored even when nothing changed now.
                update = existingInfo.getStatus() != newInfo.getStatus()
                    || !existingInfo.getDetails().equals(newInfo.getDetails());
            }

            if (update) {
                // The caller's object itself becomes the stored node, so any later change the
                // caller makes to it shows in the tree.
                nodesById.put(newInfo.getId(), newInfo);

                notifyListeners(newInfo);
                refreshParent(newInfo);
                if (hasChildren(newInfo)) {
                    propagateShutdown(newInfo);
                }

            }
        }
    }

    /**
     * Each direct child gets a REMOVE notice and is then recursed into before it is dropped, so
     * all descendants go. Matches are first collected into a list because the Hashtable values
     * view would fail if entries were removed while iterating it.
     */
    private synchronized void removeChildren(StatusInfo parent) {
        AppUtils.requireNonNull(parent);

        List removeChildren = new ArrayList();
        Collection allChildren = nodesById.values();

        for (Iterator it = allChildren.iterator(); it.hasNext(); ) {
            StatusInfo child = (StatusInfo) it.next();
            if (parent.getId().equals(child.getParentId())) {
                // The notice is a new REMOVE info with "Removed" details, not the stored child.
                notifyListeners(
                    new StatusInfo(child.getId(), child.getName(), child.getParentId(), child.getDependency(),
                        Status.REMOVE, "Removed"));
                removeChildren.add(child);
            }
        }

        for (Iterator it = removeChildren.iterator(); it.hasNext(); ) {
            StatusInfo statusInfo = (StatusInfo) it.next();
            removeChildren(statusInfo);
            nodesById.remove(statusInfo.getId());
        }
    }

    /**
     * Recolours the parent from all its direct children and recurses upward through
     * setParentStatus. Only GREEN children give GREEN and only RED children give RED; anything
     * else gives YELLOW. For example, one GREEN and one RED child make the parent YELLOW,
     * "Disconnected".
     */
    private synchronized void refreshParent(StatusInfo newInfo) {
        AppUtils.requireNonNull(newInfo);

        if (newInfo.getId().equals(this.rootId)) {
            return;
        }

        // a node without parent has nothing to refresh
        if (newInfo.getParentId() == null) {
            return;
        }
        final StatusInfo parent = (StatusInfo) nodesById.get(newInfo.getParentId());
        // If the parent is no longer stored, nothing happens.
        if (parent == null) {
        } else {
            boolean hasRed = false;
            boolean hasYellow = false;
            boolean hasGreen = false;

            final Collection data = nodesById.values();
            for (Iterator it = data.iterator(); it.hasNext(); ) {
                StatusInfo node = (StatusInfo) it.next();
                if (node.getParentId() != null && node.getParentId().equals(parent.getId())) {
                    switch (node.getStatus()) {
                        case RED:
                            hasRed = true;
                            break;
                        case YELLOW:
                            hasYellow = true;
                            break;
                        case GREEN:
                            hasGreen = true;
                            break;
                    }
                }
            }
            if (hasGreen && !hasRed && !hasYellow) {
                setParentStatus(parent, Status.GREEN, "Connected");
            } else if (hasRed && !hasYellow && !hasGreen) {
                setParentStatus(parent, Status.RED, "Shutdown");
            } else {
                // mixed or yellow children
                setParentStatus(parent, Status.YELLOW, "Disconnected");
            }
        }
    }

    /**
     * Only a real change notifies and moves upward, so the recursion stops at the first ancestor
     * whose colour and details stay the same.
     */
    private void setParentStatus(StatusInfo parent, Status status, String details) {
        if (parent.getStatus() != status || !parent.getDetails().equals(details)) {
            parent.setStatus(status);
            parent.setDetails(details);

            notifyListeners(parent);
            refreshParent(parent);
        }
    }

    /**
     * Acts only when the parent is RED: each direct child is forced RED with "Shutdown" and
     * notified, then its own children in turn; a GREEN or YELLOW parent leaves its children
     * untouched.
     */
    private synchronized void propagateShutdown(StatusInfo parent) {
        AppUtils.requireNonNull(parent);
        Collection allNodes = nodesById.values();

        for (Iterator it = allNodes.iterator(); it.hasNext(); ) {
            StatusInfo child = (StatusInfo) it.next();
            if (parent.getId().equals(child.getParentId())) {
                if (parent.getStatus() == Status.RED) {
                    // whatever of existing status of child bring it down to shutdown
                    child.setStatus(Status.RED);
                    child.setDetails("Shutdown");
                    // just notify, no need to refreshParent
                    notifyListeners(child);

                    if (hasChildren(child)) {
                        propagateShutdown(child);
                    }
                }
            }
        }
    }

    /**
     * The listener is registered and then sent the snapshot under the same lock, so no update from
     * another thread can fall between the two; the snapshot arrives root first, with parents
     * before children.
     */
    public final synchronized void addListener(StatusListener listener) {
        AppUtils.requireNonNull(listener);

        listeners.add(listener);

        // notify new listener of already added statuses
        StatusInfo[] statuses = getAllInfos();
        for (StatusInfo statusInfo : statuses) {
            listener.statusChanged(statusInfo);
        }
    }

    public final synchronized void removeListener(StatusListener listener) {
        AppUtils.requireNonNull(listener);

        // Removes one occurrence; a listener added twice still gets called once.
        listeners.remove(listener);
    }

    /**
     * Listeners run in registration order on the updating thread while the lock is held, and they
     * get the stored instances; an exception from a listener propagates out of the update and
     * skips the listeners after it.
     */
    private synchronized void notifyListeners(StatusInfo statusInfo) {
        AppUtils.requireNonNull(statusInfo);

        for (StatusListener listener : listeners) {
            listener.statusChanged(statusInfo);
        }
    }

    /**
     * Linear scan of all nodes; its callers already hold the manager's lock.
     */
    private boolean hasChildren(StatusInfo statusInfo) {
        Collection allNodes = nodesById.values();

        for (Iterator it = allNodes.iterator(); it.hasNext(); ) {
            StatusInfo child = (StatusInfo) it.next();
            if (statusInfo.getId().equals(child.getParentId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values run MIN_VALUE + 1, MIN_VALUE + 2 and upward; after about four billion calls, the
     * counter wraps back to the unassigned marker.
     */
    private synchronized int nextSeq() {
        return ++seqCounter;
    }

}
