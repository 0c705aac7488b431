/*
 * Glazed Lists matcher that decides, row by row, whether the checkbox filters on the model's table
 * columns let that row through.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import java.util.Set;

final class ColumnMatcher implements Matcher
{
	@Override
	public final boolean matches(final Object item)
	{
		int totalColumnsWithMatches = 0;
		int totalColumnsWithAtLeastOneMatch = 0;

		for (int column = 0; column < this.model.table.getColumnCount(); column++)
		{
			final int modelColumn = this.model.table.convertColumnIndexToModel(column);
			final Set checkBoxes;

			// A column is counted only if it has a filter set, is marked dirty, has an active
			// filter, and the model's matchesColumn accepts it for this row.
			if ((checkBoxes = this.model.table.getFilterSet(modelColumn)) == null
				|| !this.model.table.getColumnDirty()[modelColumn]
				|| !this.model.table.isFilterActive(modelColumn)
				|| !this.model.matchesColumn(modelColumn, item))
			{
				continue;
			}

			for (final Object abstractCheckBox : checkBoxes)
			{
				final FilterValueCheckBox checkBox = (FilterValueCheckBox)abstractCheckBox;
 				if (checkBox.isSelected() && this.model.matchesValue(checkBox, item))
					++totalColumnsWithMatches;
			}
			++totalColumnsWithAtLeastOneMatch;
		}

		// The left side counts matching selected checkboxes and the right side counts the columns
		// considered. With no column considered, 0 >= 0 keeps every row.
		final boolean isMatch = totalColumnsWithMatches >= totalColumnsWithAtLeastOneMatch;
		return isMatch;
	}

	ColumnMatcher(final ExecutionTableModel model)
	{
		this.model = model;
	}

	private ExecutionTableModel	model;
}
