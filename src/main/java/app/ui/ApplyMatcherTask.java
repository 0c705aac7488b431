/*
 * Runnable that ExecutionTable.create queues on the Swing event thread; it hands a MatcherCallback
 * to attachHeaders.
 */
package app.ui;

final class ApplyMatcherTask implements Runnable
{
	@Override
	public final void run()
	{
		this.table.table.attachHeaders(new MatcherCallback(this));
	}

	ApplyMatcherTask(final ExecutionTableModel table)
	{
		this.table = table;
	}

	final ExecutionTableModel table;
}
