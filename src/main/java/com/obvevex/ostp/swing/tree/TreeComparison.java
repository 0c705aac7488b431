package com.obvevex.ostp.swing.tree;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Comparisons because their logic is too WEIRD to place in the
 * ComparableRow class.
 */
public final class TreeComparison {
	private static final Logger log = LoggerFactory.getLogger(TreeComparison.class);

	private TreeComparison() {}

	/**
	 * Compare Rows.
	 *
	 * This enforces the following blend of rules:
	 * - a parent before its children
	 * - nodes at the same depth are ordered by their parents first
	 * - rules for each column
	 */
	public static int compareNodes(TreeNode2 a, TreeNode2 b) {
		return compareNodesByColumn(a, b, -1, false);
	}

	/**
	 * Compare rows by the specified column, using the specified sort order.
	 */
	public static int compareNodesByColumn(TreeNode2 a, TreeNode2 b, int column, boolean invert) {
		// special case: same or either is null
		if (a == b) {
			return 0;
		} else if (a == null) {
			// A null node sorts before any non-null node.
			return -1;
		} else if (b == null) {
			return 1;
		} else {
			int depth1 = a.getDepth();
			int depth2 = b.getDepth();

			try {
				if (depth1 == 0 && depth2 == 0) {
					// A negative column means use a's own sort column.
					if (column < 0) {
						column = a.getSortColumn();
					}
					int actualcolumn = a.getSortColumn();
					int val = a.compareColumn(b, column);
					// A tie on the requested column is broken by the sort column.
					if (val == 0 && column != actualcolumn) {
						val = a.compareColumn(b, actualcolumn);
					}
					return invert ? -val : val;
				// at same level?
				} else if (depth1 == depth2) {
					// Same depth: the parents decide first, so children stay grouped under their
					// parent.
					int val = compareNodesByColumn(a.getParent(), b.getParent(), column, invert);
					if (val == 0) {
						// The sort order of siblings is never inverted; invert affects only the
						// comparison of roots.
						val = a.compareColumn(b, b.getSortColumn());
					}
					return val;
				// otherwise they aren't at the same level; so we must make them so
				} else {
					int commonLevel = Math.min(depth1, depth2);
					int val = compareNodesByColumn(
							ancestorAtLevel(a, commonLevel),
							ancestorAtLevel(b, commonLevel),
							column,
							invert);
					// With a common ancestor at the shallower level, the shallower node sorts
					// first; for example depth 0 against depth 1 under it gives -1.
					return (val == 0) ? (depth1 - depth2) : val;
				}
			} catch (Exception e) {
				// Any failure, such as comparing different node classes, is logged and treated as
				// equal.
				log.error(e.getMessage(), e);
				return 0;
			}
		}
	}

	/**
	 * Starting at the specified row, find the ancestor at the target depth.
	 * Return null if there's no such row!
	 */
	private static TreeNode2 ancestorAtLevel(TreeNode2 a, int level) {
		TreeNode2 a2 = a;
		// Stops at null when a parent chain ends above the target level.
		while (a2 != null && a2.getDepth() > level) {
			a2 = a2.getParent();
		}
		return a2;
	}
}
