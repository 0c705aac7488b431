/*
 * Input verifier for a formatted time field. It beeps unless the text is eight characters long
 * with separators at index 2 and 5, as in 12:30:45, yet it always accepts the input.
 */
package app.ui;

import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

final class TimeFieldVerifier extends InputVerifier {
	private String separator;

	{
		separator = ":";
	}

	public final boolean verify(JComponent jcomponent)
    {
        JFormattedTextField txtField = (JFormattedTextField) jcomponent;
        String timeEntry = txtField.getText();
        if (timeEntry.indexOf(separator) != 2 || timeEntry.lastIndexOf(separator) != 5 || timeEntry.length() != 8)
            Toolkit.getDefaultToolkit().beep();
        return true;
    }
}
