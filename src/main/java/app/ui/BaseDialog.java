/*
 * Base for option-pane dialogs. Subclasses fill in owner and title before show(), which wraps the
 * pane in a JDialog with the chosen modality.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

public abstract class BaseDialog extends JOptionPane {

	protected Component owner;
	protected String title;

	private Callback2 callback;

	private final boolean modal;

	private javax.swing.JDialog dialog;

	/**
	 * The pane shows the message type given.
	 */
	public BaseDialog(final String message, final int messageType, final int optionType, boolean modal) {
	
		super(message, messageType, optionType);
		this.modal = modal;
	
	}

	/**
	 * Stores the callback and runs it at once, so its action happens when it is set, not when the
	 * dialog closes.
	 */
	protected final void setCallback(Callback2 _callback) {
	
		callback = _callback;
		callback.perform();
	
	}

	public void show() {
			
		setComponentOrientation(((owner == null) ? getRootFrame() : owner).getComponentOrientation());
		dialog = createDialog(owner, title);
		dialog.setModal(modal);
		dialog.pack();
		dialog.setVisible(true);
	
	}
	
} // BaseDialog
