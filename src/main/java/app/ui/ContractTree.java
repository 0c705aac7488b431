package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

final class ContractTree extends JTree {
    private TreeContext frame;

    ContractTree(TreeContext frame) {
        super();
        this.frame = frame;
    }

    /**
     * The tooltip is taken from the node under the cursor in the frame's folders tree, not from this tree's own
     * model.
     */
    @Override
    public final String getToolTipText(final MouseEvent e) {
        final int x = e.getX();
        final int y = e.getY();

        final TreePath path = frame.secondaryTree.getPathForLocation(x, y);
        if (path != null) {
            final ContractTreeNode node = (ContractTreeNode) path.getLastPathComponent();

            if (node.hasDetails()) {
                // Nodes that have details label themselves; the others are labelled by the frame.
                return node.getLabel((ContractSpec) null);
            } else {
                return frame.buildNodePath(node);
            }
        }
        // Falls back to the default tooltip when the cursor is over no path.
        return super.getToolTipText(e);
    }



    private static final long serialVersionUID = 614268623234375251L;

}
