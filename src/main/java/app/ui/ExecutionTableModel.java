/*
 * Base of the checkbox-filter model: it owns the FilterList over the source rows and the
 * ColumnMatcher that MatcherCallback installs on it, and leaves subclasses to decide which columns
 * and values match.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExecutionTableModel extends ColumnSelectionMatcher
{
    static private final Logger logger = LoggerFactory.getLogger(ExecutionTableModel.class);

    public final EventList getFilteredRows() {
        return this.filteredRows;
    }

    final ColumnMatcher matcher = new ColumnMatcher(this);
	final FilterList filteredRows;

	public ExecutionTableModel(final EventList rows)
	{
		// The list is created without a matcher, so it passes every row until the matcher is set.
		this.filteredRows = new FilterList(rows);
	}

	protected abstract boolean matchesColumn(int column, Object row);

	protected abstract boolean matchesValue(FilterValueCheckBox checkBox, Object row);

	public static ExecutionTableModel create(final EventList rows)
	{
		return new ExecutionMatcherModel(rows);
	}
}
