/*
 * Event-thread task that removes the node for a status id from the tree model and from the panel's
 * id map. Unknown ids are ignored, and the root is kept.
 */
package app.ui;

import com.obvevex.ostp.utils.status.StatusInfo;

final class RemoveNodeTask implements Runnable {
    private StatusTreePanel panel;
    private StatusInfo info;

    RemoveNodeTask(final StatusTreePanel panel, final StatusInfo info) {
        super();
        this.panel = panel;
        this.info = info;
    }

    @Override
    public final void run() {
        if (!panel.nodesById.containsKey(info.getId())) {
            return;
        }
        // parent node may be null
        if (panel.rootId.equals(info.getId())) {
            // don't allow removing root node
        } else {
            final ContractTreeNode3 node = (ContractTreeNode3) panel.nodesById
                    .get(info.getId());
            // A node without a parent is left both in the tree and in the map.
            if (node.getParent() != null) {
                StatusTreeModel.removeNode(node);
                panel.nodesById.remove(info.getId());
            }
        }
    }
}
