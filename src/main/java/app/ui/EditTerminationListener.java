/*
 * Suspends a table's terminateEditOnFocusLost client property while the table lies inside a
 * desktop pane and focus moves to another component. listenForFocusLoss clears the flag and
 * registers on the focus manager and on that component. Each permanent-focus change is handed to a
 * FocusOwnerUpdater, run later on the event thread, which restores the flag once focus reaches the
 * component or lies inside it. Removing the component from its ancestors unregisters both
 * listeners.
 */
package app.ui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Suspends a table's "terminateEditOnFocusLost" setting while the table sits in
 * a desktop pane, until the permanent focus reaches a given component.
 * 
 * @see PropertyChangeListener
 * @see AncestorListener
 */
public final class EditTerminationListener implements PropertyChangeListener, AncestorListener {
	final JTable table;
	JComponent focusedComponent;

	public EditTerminationListener(JTable table) {
		super();
		this.table = table;
	}

	/**
	 * Does nothing unless all three conditions hold, so the listeners are only added when this
	 * call cleared the flag.
	 */
	public final void listenForFocusLoss(Component component) {
		if (JOptionPane.getDesktopPaneForComponent(table) != null
				&& Boolean.TRUE.equals(table.getClientProperty("terminateEditOnFocusLost"))
				&& component instanceof JComponent) {
			table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
			this.focusedComponent = (JComponent) component;
			focusedComponent.addAncestorListener(this);
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this);
		}
	}

	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		SwingUtilities.invokeLater(new FocusOwnerUpdater(this, e));
	}

	@Override
	public final void ancestorRemoved(AncestorEvent event) {
		event.getComponent().removeAncestorListener(this);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner",
				this);
	}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
	}

	@Override
	public final void ancestorMoved(AncestorEvent event) {
	}

}
