package com.obvevex.ostp.swing.tree;

import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.TableFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the sort state for a single column in a tree.
 */

final class ColumnSortState {

    /**
     * The column index in the table.
	 */
	private int column;

    /**
     * The column sort state.
     * 0: unsorted, odd: ascending, even: reversed
     * comparator index = (state - 1) / 2
     */
    private int state;

	/**
	 * The comparator to use to sort the column. An element 0 comparator is
	 * the default comparator.
	 */
	private final List comparators;

    /**
     * True if assertions are disabled for {@link ColumnSorter}.
     */

	private static boolean assertionsDisabled = !ColumnSorter.class.desiredAssertionStatus();
    /**
     * Read only for its primaryColumn, to choose between primary and secondary icons.
     */
    private ColumnSorter sorter;

	/**
	 * Creates a sorting state for the specified column.
	 * 
	 * @param sorter the sorter owning this state.
	 * @param format the table format to get the column comparator from.
	 * @param column the column for this sort state.
     */

    public ColumnSortState(ColumnSorter sorter, TableFormat format, int column) {
		super();
		this.sorter = sorter;

		// initialize
		this.column = 0;
		this.state = 0;
		this.comparators = new ArrayList();

		// save the column
		this.column = column;

		// an advanced format supplies the column comparator, if any;
		// otherwise the default comparator is used
		if (format instanceof AdvancedTableFormat) {
			AdvancedTableFormat advancedTableFormat = (AdvancedTableFormat) format;
			Comparator defaultComparator = advancedTableFormat.getColumnComparator(column);
			// If the AdvancedTableFormat returns null, the list stays empty and toggling ignores
			// this column.
			if (defaultComparator != null)
				this.comparators.add(new TreeNodeComparator(format, column, defaultComparator));
		} else {
			this.comparators.add(new TreeNodeComparator(format, column));
		}
	}

    /**
     * Advances to the next sort state.
     */

    public final void advanceState() {
        // There is no upper bound; getComparatorIndex wraps with a modulo. With one comparator,
        // states 1, 3 and 5 all give index 0.
        state++;
    }

    /**
     * Resets to the empty sort state.
     */

    public final void reset() {
        state = 0;
    }

    /**
     * Gets the column.
     */

    public final int getColumn() {
        return column;
    }

    /**
     * Sets whether the ordering is reversed.
     */

    public final void setReversed(boolean reversed) {
        // A one-step move flips the parity but keeps (state - 1) / 2, e.g. states 1 and 2 both
        // give comparator index 0.
        if (isReversed() == reversed)
            return;
        if (reversed)
            state++;
        else
            state--;
        return;
    }

    /**
     * True if the ordering is reversed.
     */

    public final boolean isReversed() {
        return state % 2 == 0 ? true : false;
    }

    /**
     * Sets the comparator index to the one specified.
     */

    public final void setComparatorIndex(int index) {
        // Checked only when assertions are enabled for ColumnSorter, not for this class.
        if (!assertionsDisabled && index >= comparators.size())
            throw new AssertionError();
        boolean reversed = isReversed();
        // odd state => ascending; even state => reversed
        state = (index << 1) + 1;
        if (reversed)
            state++;
    }

    /**
     * Gets the index of the currently selected comparator. A <code>-1</code>
     * is returned if this column is disabled for sorting.
     */

    public final int getComparatorIndex() {
        // -1 is not a valid list index, so getComparator must only be called on a sorted column
        // that has comparators.
        if (comparators.size() == 0 || state == 0)
            return -1;
        return ((state - 1) / 2) % comparators.size();
    }

    /**
     * Gets all available comparators.
     */

    public final List getComparators() {
        return comparators;
    }

    /**
     * Gets the currently selected comparator.
     */

    public final Comparator getComparator() {
        Comparator comparator =
            (Comparator)comparators.get(getComparatorIndex());
        if (isReversed())
            comparator = new NodeComparator(comparator);
        return comparator;
    }

    /**
     * Gets the current sort state, <code>0</code> if unsorted.
     */

    public final int getSortType() {
        if (state == 0)
            return 0;
        // Values 1 to 4 are for the primary column and 5 to 8 for the others. Within each group,
        // not reversed gives the lower odd value and reversed the even one, the higher pair
        // marking a comparator index other than 0. The value indexes the header icon array.
        if (column == sorter.primaryColumn) {
            if (!isReversed()) {
                return getComparatorIndex() == 0 ? 1
                    : 3;
            } else {
                return getComparatorIndex() == 0 ? 2
                    : 4;
            }
        } else {
            if (!isReversed()) {
                return getComparatorIndex() == 0 ? 5
                    : 7;
            } else {
                return getComparatorIndex() == 0 ? 6
                    : 8;
            }
        }
    }
}
