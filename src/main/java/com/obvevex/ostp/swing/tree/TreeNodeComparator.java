/*
 * Orders tree nodes by a fixed column through TreeComparison.compareNodesByColumn, so parents stay
 * ahead of their children. The comparator and table format given at construction are not used for
 * ordering. They only take part in equals and hashCode, so two instances are equal when column,
 * comparator and format all match.
 */
package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.gui.TableFormat;

import java.util.Comparator;

/**
 * TreeNodeComparator.
 */
public final class TreeNodeComparator implements Comparator {
	private int column;

	/**
	 * Comparator given at construction; it takes part in equality only.
	 */
	private Comparator comparator = null;

	/**
	 * The table format.
	 */
	private TableFormat format;

	public TreeNodeComparator(TableFormat format, int column) {
		// Defaults to the GlazedLists natural-order comparator.
		this(format, column, GlazedLists.comparableComparator());
	}

	public TreeNodeComparator(TableFormat format, int column, Comparator comparator) {
		this.column = column;
		this.format = format;
		this.comparator = comparator;
	}

	/**
	 * invert only reverses the order among root-level nodes. Children of the same parent keep
	 * ascending column order.
	 */
	public final int compareNodes(TreeNode2 i1, TreeNode2 i2, boolean invert) {
		return TreeComparison.compareNodesByColumn(i1, i2, column, invert);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			final TreeNodeComparator that = (TreeNodeComparator) obj;

			if (column != that.column) {
				return false;
			} else if (!this.comparator.equals(that.comparator)) {
				return false;
			} else if (!this.format.equals(that.format)) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public final int hashCode() {
		int hashCode = format.hashCode();

		// Mixes the format, column and comparator hashes with multiplier 29, covering the same
		// fields that equals checks.
		hashCode = 29 * hashCode + column;
		hashCode = 29 * hashCode + comparator.hashCode();

		return hashCode;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		// Always ascending. A descending order needs compareNodes with invert set to true.
		return compareNodes((TreeNode2) o1, (TreeNode2) o2, false);
	}
}
