/*
 * A JTree whose tooltip describes the node under the mouse. It shows the node's own label when the
 * node has details, and otherwise the path built by the settings view. When the mouse is over no
 * node, it falls back to the standard tooltip.
 */
package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

final class ContractTooltipTree extends JTree {
    private static final long serialVersionUID = 614268623234375251L;
    private TreeContext settingsView;

    ContractTooltipTree(TreeContext view) {
        super();
        settingsView = view;
    }

    @Override
    public final String getToolTipText(MouseEvent evt) {
        // Hit-tests the view's favourites tree, which must be this tree for positions to line up.
        TreePath path = settingsView.primaryTree.getPathForLocation(evt.getX(), evt.getY());
        String toolTipText = "";
        if (path != null) {
            // The cast requires every node in the tree to be a ContractTreeNode.
            ContractTreeNode node = (ContractTreeNode)path.getLastPathComponent();
            if (node.hasDetails()) {
                toolTipText = node.getLabel(null);
            } else {
                toolTipText = settingsView.buildNodePath(node);
            }
        } else {
            toolTipText = super.getToolTipText(evt);
        }
        return toolTipText;
    }
}
