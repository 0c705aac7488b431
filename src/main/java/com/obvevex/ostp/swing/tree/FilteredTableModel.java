package com.obvevex.ostp.swing.tree;

import app.ui.AppUtils;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.EventTableModel;

/**
 * Override of {@link EventTableModel} that provides access to the filter used in a tree.
 */
public final class FilteredTableModel extends EventTableModel {
	private static final long serialVersionUID = 7759073201726957004L;

	/**
	 * Creates the table model, given input list, table format, and descendant
	 * filter.
	 * 
	 * @param source
	 *            the source list to listen to
	 * @param tableFormat
	 *            the table format describing columns
	 * @param filter
	 *            the filter applied to the sorted source list
	 */
	public static FilteredTableModel create(EventList source, TableFormat tableFormat, TreeMatcherEditor filter) {
		SortedList sortedList;
		FilterList filteredList;
		// Both lists are built under the source's read lock, so the source cannot change while
		// they take their first copy of its contents.
		AppUtils.lockForRead(source);
		try {
			sortedList = new SortedList(source);
			filteredList = new FilterList(sortedList, filter);
		} 
		finally {
			AppUtils.unlockForRead(source);
		}
		// The chain is source, then sorted, then filtered, and the model listens to the filtered
		// end. The list fields are set here because the private constructor only takes the filter.
		final FilteredTableModel table = new FilteredTableModel(filteredList, tableFormat, filter);
		table.sortedList = sortedList;
		table.filteredList = filteredList;
		table.sourceList = source;
		return  table;
	}

	private TreeMatcherEditor filter;

	/** to make clean up of this possible */
	private SortedList sortedList;
	
	private FilterList filteredList;

	/** the unsorted, unfiltered list the model was created from */
	private EventList sourceList;
	/**
	 * Creates the table model, given input list and table format.
	 * 
	 * @param source
	 *            the source list to listen to
	 * @param tableFormat
	 *            the table format describing columns
	 */
	private FilteredTableModel(FilterList source, TableFormat tableFormat, TreeMatcherEditor filter) {
		super(source, tableFormat);

		this.filter = filter;
	}

	public final TreeMatcherEditor getMatcherEditor() {
		return filter;
	}

	public final SortedList getSortedList() {
		return sortedList;
	}
	public final EventList getSourceList() {
		return sourceList;
	}
	public final FilterList getFilteredList() {
		return filteredList;
	}
	@Override
	public final void dispose() {
		// The model detaches first, then the lists are disposed from the top of the chain down:
		// filtered before the sorted list it listens to.
		super.dispose();
		// dispose all the extra lists added
		if (getFilteredList() != null)
			getFilteredList().dispose();
		if (getSortedList() != null)
			getSortedList().dispose();
	}
}
