/*
 * Tree cell renderer that lets each ContractTreeNode supply its own component and falls back to
 * the default rendering otherwise.
 */
package app.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class ContractTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -6923620440450844759L;

	private final Icon openIcon;
	private final Icon closedIcon;

	public ContractTreeCellRenderer(final Icon openIcon,
			final Icon closedIcon) {
		this.openIcon = openIcon;
		this.closedIcon = closedIcon;
		// Leaves draw no icon.
		setLeafIcon(null);
	}

	@Override
	public final Component getTreeCellRendererComponent(final JTree tree, 
			final Object value,
			final boolean sel,
			final boolean expanded,
			final boolean leaf, 
			final int row, 
			final boolean hasFocus) {
		if (value instanceof ContractTreeNode) {
			ContractTreeNode node = (ContractTreeNode)value;
			// only top-level nodes show folder icons
			final boolean root = node.getLevel() == 0;
			// The renderer instance is shared by every cell, so non-root nodes must clear the
			// icons a root set on an earlier call.
			setOpenIcon(root ? openIcon : null);
			setClosedIcon(root ? closedIcon : null);
			// A non-null component from the node is returned as is; null falls through to the
			// default rendering.
			final Component r = node.getRenderer(sel);
			if (r != null) {
				return r;
			}
		}
		return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}

}
