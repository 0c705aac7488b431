package com.obvevex.ostp.swing.tree;

import app.ui.AppUtils;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;

/**
 * Matcher editor for tree nodes: a node is matched if it has no parent or
 * its parent is checked in the table.
 */
public final class TreeMatcherEditor extends AbstractMatcherEditor {
	/**
	 * Parent table, so we can check for checkbox status.
	 */
	EventTreeTable table;

	public TreeMatcherEditor() {
		super();

		// A single matcher instance is used for good; relax and constrain refire it so filters
		// check again against the current checked state.
		currentMatcher = new TreeNodeMatcher(this);
	}

	/**
	 * Set the parent table.  It may only be set once.
	 */
	public final void setTable(EventTreeTable table) {
		// Calling it a second time fails the requireTrue check.
		AppUtils.requireTrue(this.table == null);
		AppUtils.requireNonNull(table);
		this.table = table;
	}

	/**
	 * Tell everybody that the filter was relaxed, which likely
	 * has the impact of making the table larger.
	 */
	public final void relaxFilter() {
		// Relaxed means rows can only be added, so the filter rechecks only rows that are
		// currently hidden.
		fireRelaxed(currentMatcher);
	}

	/**
	 * Tell everybody that the filter was constrained, which likely
	 * has the impact of making the table smaller.
	 */
	public final void constrainFilter() {
		// Constrained means rows can only be removed, so the filter rechecks only rows that are
		// currently shown.
		fireConstrained(currentMatcher);
	}
}
