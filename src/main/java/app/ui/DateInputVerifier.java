package app.ui;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * The input verifier used to check the date format; it beeps on an 
 * invalid format but always accepts the input.
 * 
 */
final class DateInputVerifier extends InputVerifier {

	/** The separator used to split the year, month and day. */
	private String separator = "/";
	
	/**
	 * Verifies the input component.
	 * 
	 * @param input The input component to verify.
	 * @return Always {@code true}.
	 */
	@Override
	public final boolean verify(final JComponent input) {
		JFormattedTextField tf = (JFormattedTextField) input;
		String value = tf.getText();
		
		// Expects 8 characters with separators at 2 and 5; bad input only beeps, and focus is
		// always allowed to leave.
		if (value.indexOf(separator) != 2 || value.lastIndexOf(separator) != 5 || value.length() != 8) {
			Toolkit.getDefaultToolkit().beep();
		}
		
		return true;
	}
}
