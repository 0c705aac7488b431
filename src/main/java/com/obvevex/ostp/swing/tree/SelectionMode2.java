package com.obvevex.ostp.swing.tree;

/**
 * Selection Mode of a tree node.
 */
public enum SelectionMode2 {
	/**
	 * The node is checked only if it is in the checked set and its parent,
	 * if any, is checked too.
	 */
	MULTI,
	/**
	 * The node is checked if it is in the checked set.
	 */
	SINGLE,
	/**
	 * The node can never be checked.
	 */
	NONE;
}
