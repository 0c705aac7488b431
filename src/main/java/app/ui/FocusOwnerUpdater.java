/*
 * Runs after a permanent-focus change and sets the table's terminateEditOnFocusLost back to true
 * when the new owner is the watched component or lies inside it.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

final class FocusOwnerUpdater implements Runnable {

	private PropertyChangeEvent e;
	private EditTerminationListener owner;

	FocusOwnerUpdater(EditTerminationListener owner, PropertyChangeEvent e) {
		this.owner = owner;
		this.e = e;
	}

	@Override
	public final void run() {
		if (e.getNewValue() != null) {
			if (owner.focusedComponent.equals(e.getNewValue())) {
				owner.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			} else {
				// Finds the new owner's nearest ancestor of the watched component's class; only
				// that exact component restores the flag.
				Container c = SwingUtilities.getAncestorOfClass(owner.focusedComponent.getClass(),
						(Component) e.getNewValue());

				if (c != null && c.equals(owner.focusedComponent)) {
					owner.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
				}
			}
		}
	}
}
