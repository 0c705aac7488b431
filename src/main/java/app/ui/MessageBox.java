/*
 * Warning message pane built on BaseDialog. It is shown non-modal with the given owner and title,
 * and then the owner window is brought to the front; showMessage gives a modal variant.
 */
package app.ui;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

public final class MessageBox extends BaseDialog {

	private static final long serialVersionUID = 4599083379592427818L;
	
	private Window window = null;
	
	public MessageBox(java.awt.Component owner, String title, String message, Callback2 callback) {
	
		this(owner, title, message, JOptionPane.DEFAULT_OPTION, false);
		// Runs the callback now, before show() is called.
		super.setCallback(callback);
		
	}

	private MessageBox(java.awt.Component owner, String title, String message, 
	int buttonTypeAndAction, boolean resizable) {
	
		// Option type -1 with a warning icon; not modal, so show() returns while the box is open.
		super(message, JOptionPane.WARNING_MESSAGE, -1, false);
	
		setSize(360, 110);
		this.owner = owner;
		this.title = title;
		if (this.owner instanceof Window) {
			this.window = (Window) this.owner;
		}
		
	}

	public static void showMessage(Component owner, String title, String message) {
	
		// Blocks until dismissed, then raises the owner if it is a window.
		javax.swing.JOptionPane.showMessageDialog(owner, message, title, JOptionPane.WARNING_MESSAGE);
		if (owner instanceof Window) {
			AppUtils.bringToFront((Window) owner);
		}
	
	}
	
	public void show() {
	
		super.show();
		AppUtils.bringToFront(window);
	
	}
	
} // MessageBox
