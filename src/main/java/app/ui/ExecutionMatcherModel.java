/*
 * Concrete filter model for fill rows: only isMulti columns are filtered, and a checkbox matches
 * by testing the value that ColumnValues extracts for its column.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

final class ExecutionMatcherModel extends ExecutionTableModel
{
	@Override
	protected final boolean matchesValue(final FilterValueCheckBox checkBox, final Object row)
	{
		// Rows must be FillView instances; any other row type fails this cast.
		final FillView fill = (FillView)row;
        final ExecutionColumn type = ExecutionColumn.of(checkBox.getColumnIndex());
        return checkBox.matchesValue(ColumnValues.extractValue(type, fill));
	}

	@Override
	protected final boolean matchesColumn(final int column, final Object row)
	{
        ExecutionColumn executionColumn = ExecutionColumn.of(column);
        return executionColumn.isMulti();
    }

	ExecutionMatcherModel(final EventList rows)
	{
		super(rows);
	}
}
