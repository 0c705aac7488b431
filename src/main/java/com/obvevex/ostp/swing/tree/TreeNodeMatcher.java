package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.matchers.Matcher;

/**
 * Matcher that shows a node only when its parent is checked in the table.
 */
final class TreeNodeMatcher implements Matcher {
	private TreeMatcherEditor editor;
	TreeNodeMatcher(TreeMatcherEditor editor) {
		this.editor = editor;
	}

	/**
	 * A node is relevant if it has no parent, or if its parent is checked -
	 * as viewed from the table.
	 */
	@Override
	public final boolean matches(Object item) {
		TreeNode2 node = (TreeNode2)item;
		
		// no-node is not my concern
		// no-parent means root is always present
		if (node == null) {
			return false;
		}
		else if (node.getParent() == null) {
			return true;
		}
		// without a table nothing can be checked
		else if (editor.table == null) {
			// Before setTable, every child row is hidden.
			return false;
		}
		else {
			// check the table to see if parent is checked; if so then we're happy!
			return editor.table.isChecked(node.getParent());
		}
	}
}
