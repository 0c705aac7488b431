/*
 * Steps one part of an HH:mm:ss text field. While the field has focus, the selection start picks
 * hours, minutes or seconds; without focus, the seconds are stepped. The text is parsed, the
 * chosen part is moved by one on a Date, and the result is written to the SpinnerDateModel. The
 * time is then reformatted and the stepped part selected again. setModel must be called before any
 * step.
 */
package app.ui;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SpinnerDateModel;
import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeStepper extends IncrementMouseListener {

	private static final Logger LOG = LoggerFactory.getLogger(TimeStepper.class);

	private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private Date date;

	private SpinnerDateModel model;

	public final void setModel(final SpinnerDateModel model) {
		this.model = model;
	}

	@Override
	public void stepText(final boolean up, final boolean big) {
		try {
			date = timeFormat.parse(textField.getText());
		}
		catch (ParseException exception) {
			// Unparseable text falls back to the current time.
			LOG.info("invalid date format: [" + textField.getText() + "] - " + exception.getMessage());
			date = new Date();
		}
		int start;
		int end;
		if (textField.hasFocus()) {
			start = textField.getSelectionStart();
			end = textField.getSelectionEnd();
			// Positions 0 to 2 pick hours, 3 to 5 minutes and 6 to 8 seconds; any other start
			// changes nothing and keeps the current selection.
			switch (start) {

				case 0:
				case 1:
				case 2 : {
					adjustField(up, date.getHours(), true, false, false);
					start = 0;
					end = 2;
					break;
				}

				case 3:
				case 4:
				case 5 : {
					adjustField(up, date.getMinutes(), false, true, false);
					start = 3;
					end = 5;
					break;
				}

				case 6:
				case 7:
				case 8 : {
					adjustField(up, date.getSeconds(), false, false, true);
					start = 6;
					end = 8;
					break;
				}

				default:
					break;
			}
		}
		else {
			// Without focus, the seconds part is stepped and selected.
			textField.setSelectionStart(6);
			adjustField(up, date.getSeconds(), false, false, true);
			start = 6;
			end = 8;
		}
		final String formatted = timeFormat.format(date);
		textField.setText("");
		try {
			textField.getDocument().insertString(0, formatted, null);
		}
		catch (BadLocationException exception) {
			LOG.error(exception.getMessage(), exception);
		}
		// Reselects the stepped part so that the next step hits the same part.
		textField.setSelectionStart(start);
		textField.setSelectionEnd(end);
	}

	private void adjustField(
			final boolean up, final int currentValue,
			final boolean adjustHours, final boolean adjustMinutes, final boolean adjustSeconds) {
		int newValue = currentValue;
		// Date's setters roll over: 12:59:59 stepped up in seconds shows 13:00:00, and 00:00:00
		// stepped down in hours shows 23:00:00.
		if (up) {
			++newValue;
		}
		else {
			--newValue;
		}
		if (adjustHours) {
			date.setHours(newValue);
		}
		else if (adjustMinutes) {
			date.setMinutes(newValue);
		}
		else if (adjustSeconds) {
			date.setSeconds(newValue);
		}
		// Keeps the spinner model in step with the shown time.
		model.setValue(date);
	}
}
