/*
 * Position grid built on FilterableTable from the given list, column filter, format and sortable
 * columns. The only change it makes is which header listener gets installed: a
 * HeaderFilterMouseListener bound to this table.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.gui.TableFormat;

public final class PositionTable extends FilterableTable {

	private static final long serialVersionUID = -3255648719458911305L;

	public PositionTable(EventList eventList, ColumnSelectionFilter columnFilter, TableFormat format, int[] sortableColumns) {
		super(eventList, columnFilter, format, sortableColumns);

	}

	@Override
	protected final void createHeaderListener() {
		this.headerListener = new HeaderFilterMouseListener(this);
	}
}
