/*
 * Queues a SelectionUpdateTask on the Swing event thread after each selection change, so the
 * button update runs after the current event finishes.
 */
package app.ui;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener3 implements ListSelectionListener {
    final AccountSearchPanel owner;

    SelectionChangeListener3(AccountSearchPanel owner) {
        this.owner = owner;
    }

    @Override
	public final void valueChanged(ListSelectionEvent e) {
        
        
        SwingUtilities.invokeLater(new SelectionUpdateTask(this));
    }
}
