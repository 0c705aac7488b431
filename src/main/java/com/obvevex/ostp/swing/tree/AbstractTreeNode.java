package com.obvevex.ostp.swing.tree;

/**
 * Base class for tree nodes.
 *
 * This class provides a "null" implementation of TreeNode2 ComparableRow interfaces:
 * a root node without children.
 */
public abstract class AbstractTreeNode implements TreeNode2 {
	private Object value;

	public AbstractTreeNode(Object value) {
		this.value = value;
	}

	/**
	 * There are no children.
	 */
	@Override
	public final int getChildCount() {
		return 0;
	}

	/**
	 * Always returns 0.
	 */
	@Override
	public final int indexOf(TreeNode2 child) {
		// Returns 0 for any argument, even though this node has no children.
		return 0;
	}

	/**
	 * Always returns null
	 */
	@Override
	public final TreeNode2[] getChildren() {
		// Callers that iterate getChildren must test hasChildren first, because this returns null.
		return null;
	}

	/**
	 * Depth is 0
	 */
	@Override
	public final int getDepth() {
		return 0;
	}

	/**
	 * Return null
	 */
	@Override
	public final TreeNode2 getParent() {
		return null;
	}

	/**
	 * Return myself.
	 */
	@Override
	public final TreeNode2 getSelf() {
		return this;
	}

	/**
	 * A leaf will be regarded as having a single value.
	 */
	@Override
	public final Object getValue() {
		return value;
	}

	@Override
	public final boolean hasChildren() {
		return false;
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	/**
	 * The node cannot be checked.
	 */
	@Override
	public final SelectionMode2 getMode() {
		// With NONE mode, isChecked is always false and updateChecked ignores the node.
		return SelectionMode2.NONE;
	}

	/**
	 * A leaf is a single value; default sorting is fine.
	 */
	@Override
	public final int getSortColumn() {
		return 0;
	}

	/**
	 * Compare using the tree ordering.
	 */
	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException when o is not a TreeNode2.
		TreeNode2 node = (TreeNode2) o;
		return TreeComparison.compareNodes(this, node);
	}
}
