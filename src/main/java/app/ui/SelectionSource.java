package app.ui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

/**
 * Exposes a table and turns a selection event on it into a value provider.
 */
public interface SelectionSource {
	public JTable getTable();

	public ValueProvider2 getSelection(ListSelectionEvent aEvent);

}
