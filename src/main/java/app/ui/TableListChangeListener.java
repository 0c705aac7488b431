package app.ui;

import ca.odell.glazedlists.event.ListEvent;
import ca.odell.glazedlists.event.ListEventListener;

/**
 * Listener used when the table list changes.
 * 
 */
final class TableListChangeListener implements ListEventListener {
	
	/** The parent {@link AbstractEventTable} of this listener. */
	final AbstractEventTable owner;

	/**
	 * Creates a {@link TableListChangeListener} with the specified 
	 * properties.
	 *
	 * @param owner The parent {@link AbstractEventTable} of this object.
	 */
	TableListChangeListener(final AbstractEventTable owner) {
		this.owner = owner;
	}

	/**
	 * Updates the table view on the EDT.
	 */
	@Override
	public final void listChanged(final ListEvent listChanges) {
		// A new task is queued for each list event, so a burst of changes causes several view
		// updates.
		EdtUtil.invokeLaterOnEdt(new TableRefreshTask(this));
	}
}
