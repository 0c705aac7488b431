package app.ui;

/**
 * {@link Runnable} class used to update the view of an 
 * {@link AbstractEventTable}
 * 
 */
final class TableRefreshTask implements Runnable {
	
	/** The {@link TableListChangeListener} of this {@link TableRefreshTask} .*/
	private TableListChangeListener owner;
	
	/**
	 * Creates a {@link TableRefreshTask} with the specified {@link TableListChangeListener}.
	 * 
	 * @param tableListChangeListener The parent {@link TableListChangeListener}.
	 */
	TableRefreshTask(final TableListChangeListener tableListChangeListener) {
		owner = tableListChangeListener;
	}
	
	/**
	 * Updates the view of the owning table.
	 */
	@Override
	public final void run() {
		// Reaches the table through the listener's owner field, so it runs on whatever thread
		// invokes it; the listener queues it on the EDT.
		owner.owner.updateView();
	}
}
