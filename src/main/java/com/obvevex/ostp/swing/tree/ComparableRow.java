package com.obvevex.ostp.swing.tree;

/**
 * Row that matches Table => [Column,Column].
 *
 * That is, for each Column
 * <ol>
 *  <li>return the Object value</li>
 *  <li>the CompareTo() mechanism is oriented to a Column object</li>
 * </ol>
 */
public interface ComparableRow extends Comparable {
	/**
	 * Generic getter per Column.
	 */
	Object getColumnValue(int column);

	/**
	 * Get the column to use for comparison purposes.
	 */
	int getSortColumn();

	/**
	 * Compare the two rows by the given column.
	 */
	int compareColumn(ComparableRow that, int column);
}
