package com.obvevex.ostp.swing.tree;

/**
 * A node of the tree shown in an EventTreeTable.
 *
 * Each node knows its parent, its depth and the mode with which it is
 * checked, and describes its own column values as a ComparableRow.
 */
public interface TreeNode2 extends ComparableRow {
	/**
	 * Return the number of children of this node.
	 */
	int getChildCount();

	/**
	 * Return whether the node has children.
	 */
	boolean hasChildren();

	/**
	 * Return the index of the specified node, within the children.
	 */
	int indexOf(TreeNode2 child);

	/**
	 * Return the mode with which the node is checked.
	 */
	SelectionMode2 getMode();

	/**
	 * Return the children of this node.
	 */
	TreeNode2[] getChildren();

	/**
	 * Whether the node may be shown to the user.
	 */
	boolean isVisible();

	/**
	 * Whether the user can modify this node.
	 */
	boolean isSelectable();

	/**
	 * Return the parent.
	 */
	TreeNode2 getParent();

	/**
	 * Return the depth of the class: Institution has depth 0; while accounts
	 * have depth 1.
	 */
	int getDepth();

	/**
	 * Return a value to "represent" the node.
	 */
	Object getValue();

	/**
	 * Return this node itself.
	 */
	TreeNode2 getSelf();
}
