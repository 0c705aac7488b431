/*
 * Event-thread task that inserts a new child under its parent at the position its name takes in
 * sorted order. It then reloads the model, saving and restoring row expansion around the reload.
 * StatusTreePanel.updateStatus queues it through invokeLater.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

final class InsertNodeTask implements Runnable {
    private StatusTreePanel panel;
    private ContractTreeNode3 parent;
    private ContractTreeNode3 child;

    InsertNodeTask(final StatusTreePanel _panel, final ContractTreeNode3 _parent,
            final ContractTreeNode3 _child) {
        super();
        panel = _panel;
        parent = _parent;
        child = _child;
    }

    @Override
    public final void run() {
        // insert and sort children
        if (parent.getAllChildCount() == 0) {
            // With no children there is nothing to sort against, so the node goes in first.
            StatusTreeModel.insertNode(child, parent, 0);
        } else {
            final List nodeNames = new ArrayList();
            final Enumeration children = parent.children();
            while (children.hasMoreElements()) {
                // This loop variable hides the field only inside the loop; childName below reads
                // the field, which is the node being inserted.
                final ContractTreeNode3 child = (ContractTreeNode3) children
                        .nextElement();
                nodeNames.add(child.getInfo().getName());
            }
            final String childName = child.getInfo().getName();
            nodeNames.add(childName);
            Collections.sort(nodeNames);
            // Names sort by String natural order, which is case-sensitive. Example: existing
            // "alpha" and "gamma" plus new "beta" gives index 1. On a duplicate name, indexOf
            // returns the first match, so the new node goes before its namesake.
            final int index = nodeNames.indexOf(childName);
            StatusTreeModel.insertNode(child, parent, index);
        }
        // The expansion must be snapshotted before reload and restored after it, so rows that were
        // open stay open.
        final Map expansion = panel.snapshotExpansion();
        panel.model.reload();
        panel.restoreExpansion(expansion);
    }
}
