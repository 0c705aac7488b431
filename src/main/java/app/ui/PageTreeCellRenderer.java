package app.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a status tree row as the node's own panel (icon and name), coloured for selection.
 */
final class PageTreeCellRenderer implements TreeCellRenderer {

    @Override
    public final Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean selected, final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus) {
        // Every row value must be a ContractTreeNode3; any other node fails here with a
        // ClassCastException.
        final ContractTreeNode3 node = (ContractTreeNode3) value;
        // Selection is set on the node before its panel is returned, because that panel draws the
        // row; expanded, leaf and focus are not used.
        node.setSelected(selected);
        return node.getPanel();
    }
}
