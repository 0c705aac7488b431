package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Tree whose tooltip comes from the node under the mouse in the view's settings tree.
 */
final class SettingsTooltipTree extends JTree {
    private static final long serialVersionUID = 614268623234375251L;
    private TreeContext settingsView;
    SettingsTooltipTree(TreeContext view) {
        super();
        settingsView = view;
    }

    @Override
    public final String getToolTipText(MouseEvent evt) {
        // Hit-tests the view's main tree, not this instance; the two must be the same tree for
        // the tooltips to match.
        TreePath path = settingsView.mainTree.getPathForLocation(evt.getX(), evt.getY());
        String toolTipText = "";
        if (path != null) {
            ContractTreeNode node = (ContractTreeNode)path.getLastPathComponent();
            // Nodes with details show their label; the rest ask the view for a tooltip.
            if (node.hasDetails()) {
                toolTipText = node.getLabel(null);
            } else {
                toolTipText = settingsView.buildNodePath(node);
            }
        } else {
            // Outside any row, the normal JTree tooltip is used.
            toolTipText = super.getToolTipText(evt);  
        }
        return toolTipText;
    }
}
