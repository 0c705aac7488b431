/*
 * On each filter change, sets the model's ColumnMatcher on its FilterList again so the rows are
 * refiltered.
 */
package app.ui;

final class MatcherCallback implements FilterChangeListener
{
	@Override
	public final void onChange()
	{
		this.task.table.filteredRows.setMatcher(this.task.table.matcher);
	}

	MatcherCallback(final ApplyMatcherTask task)
	{
		this.task = task;
	}

	private ApplyMatcherTask task;
}
