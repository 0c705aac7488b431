/*
 * Queues a ReloadTask on the Swing event thread whenever a table row becomes selected while row
 * selection is allowed.
 */
package app.ui;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener2 implements ListSelectionListener {

	final ContractListPanel2 panel;

	TableSelectionListener2(final ContractListPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(final ListSelectionEvent e) {
		if (panel.table.getRowSelectionAllowed()) {
			if (panel.table.getSelectedRow() != -1) {
				// invokeLater runs the reload after the current selection event has been handled;
				// each qualifying change queues its own task.
				SwingUtilities.invokeLater(new ReloadTask(this));
			}
		}
	}

}
