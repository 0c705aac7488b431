/*
 * Renders JTree cells like the default renderer, but draws LazyTreeNode values that are not loaded
 * yet as disabled, with grayed copies of the look-and-feel leaf, open and closed icons. The public
 * constructor wraps those UI icons in DisabledIcon once, and the setters can replace them later.
 * Each render call sets the text and foreground, then picks the enabled or disabled icon path from
 * the tree's enabled state and the node's load state.
 */
package com.obvevex.ostp.swing.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Like a regular DefaultTreeCellRenderer, except that a LazyTreeNode that
 * is not loaded yet is drawn disabled with grayed icons.
 */
public final class TreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = -6880880029434784355L;

	/**
	 * Icons used for nodes that are not loaded yet.
	 */
	private Icon disabledLeafIcon;
	private Icon disabledOpenIcon;
	private Icon disabledClosedIcon;

	public TreeCellRenderer() {
		this(
			new DisabledIcon(UIManager.getIcon("Tree.leafIcon")),
			new DisabledIcon(UIManager.getIcon("Tree.openIcon")),
			new DisabledIcon(UIManager.getIcon("Tree.closedIcon")));
	}

	private TreeCellRenderer(Icon disabledLeafIcon, Icon disabledOpenIcon, Icon disabledClosedIcon) {
		super();

		this.disabledLeafIcon = disabledLeafIcon;
		this.disabledOpenIcon = disabledOpenIcon;
		this.disabledClosedIcon = disabledClosedIcon;
	}

	@Override
	public final Component getTreeCellRendererComponent(JTree tree,
		Object value, boolean sel, boolean expanded, boolean leaf, int row,
		boolean hasFocus) {

		// The text comes from the tree's own convertValueToText, so any text conversion the tree
		// applies also applies here.
		setText(tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus));

		// colors
		if (sel)
			setForeground(getTextSelectionColor());
		else
			setForeground(getTextNonSelectionColor());

		// icon
		boolean loaded;
		boolean enabled = tree.isEnabled();
		// Any value that is not a LazyTreeNode counts as loaded, so only an unloaded lazy node or
		// a disabled tree reaches the disabled branch.
		if (value instanceof LazyTreeNode) {
			loaded = ((LazyTreeNode) value).isLoaded();
		} else {
			loaded = true;
		}
		setEnabled(enabled && loaded);

		if (enabled && loaded) {
			// selected is the inherited field that the default renderer reads when it paints the
			// selection background.
			this.selected = sel;

			if (leaf)
				setIcon(getLeafIcon());
			else if (expanded)
				setIcon(getOpenIcon());
			else
				setIcon(getClosedIcon());
		} else {
			// A disabled cell never shows the selection highlight, even when sel is true.
			this.selected = false;

			// A loaded node in a disabled tree gets its normal icon set as the disabled icon. Only
			// unloaded nodes get the DisabledIcon copies.
			if (leaf)
				if (loaded)
					setDisabledIcon(getLeafIcon());
				else
					setDisabledIcon(disabledLeafIcon);
			else if (expanded)
				if (loaded)
					setDisabledIcon(getOpenIcon());
				else
					setDisabledIcon(disabledOpenIcon);
			else if (loaded)
				setDisabledIcon(getClosedIcon());
			else
				setDisabledIcon(disabledClosedIcon);
		}

		return this;
	}

	public final void setDisabledLeafIcon(Icon disabledLeafIcon) {
		this.disabledLeafIcon = disabledLeafIcon;
	}

	public final void setDisabledOpenIcon(Icon disabledOpenIcon) {
		this.disabledOpenIcon = disabledOpenIcon;
	}

	public final void setDisabledClosedIcon(Icon disabledClosedIcon) {
		this.disabledClosedIcon = disabledClosedIcon;
	}
}
