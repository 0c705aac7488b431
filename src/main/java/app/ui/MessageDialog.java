/*
 * Yes/no question dialog for a frame. showDialog blocks until the user answers and returns the
 * JOptionPane result, such as YES_OPTION, NO_OPTION or CLOSED_OPTION.
 */
package app.ui;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class MessageDialog extends javax.swing.JOptionPane {
	
	private final JFrame frame;
	private final String title;
	private final String message;
	private final int messageType;
	private final String[] options;

	public MessageDialog(final JFrame _frame, final String _title, final String _message) {
	
		this(_frame, _title, _message, JOptionPane.YES_NO_OPTION);
	
	}

	private MessageDialog(final JFrame _frame, final String _title, final String _message, 
	final int _messageType) {
	
		super();
		setSize(360, 110);
		this.frame = _frame;
		this.title = _title;
		this.message = _message;
		this.messageType = JOptionPane.YES_NO_OPTION;
		this.options = null;
	
	}

	public final int showDialog() { 
		int buttonPressed = 
		showOptionDialog(this.frame, this.message, this.title, 
		messageType, JOptionPane.QUESTION_MESSAGE, null, options, null);
		// Runs after the dialog closes, bringing the frame back to the front.
		AppUtils.bringToFront(frame);
		return buttonPressed;
	}
	
} // MessageDialog
