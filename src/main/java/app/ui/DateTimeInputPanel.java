package app.ui;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.text.BadLocationException;

// this is the panel that allows a user to enter a time value with the keyboard, mouse, or up / down keys
// it replaces a JSpinner in as much as it appears as a normal text field, but acts as a spinner
// there is the concept of spinner components, eg, hours / minutes, and each one increments separately


public final class DateTimeInputPanel extends EditableValue {

	private static final long serialVersionUID = -6225657363702802963L;

	private final LimitedDocument timeDigits = new LimitedDocument("0123456789:");

	private final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	private SpinnerDateModel dateModel;

	/**
	 * The formatter is given to the field, but the field's document is then replaced with a
	 * digit-and-colon filter.
	 */
	public DateTimeInputPanel(final LegInputListener listener, final String buttonText, final TimeOnlyFormatter formatter) {
		super(new JFormattedTextField(formatter), buttonText, listener, new TimeFieldStepper());

		textField.setDocument(timeDigits);

		final Calendar now = Calendar.getInstance();

		// Starts at the current time; there are no min or max bounds, and the default step unit is
		// the hour of day.
		dateModel = new SpinnerDateModel(now.getTime(), null, null, Calendar.HOUR_OF_DAY);

		// Sets the text before the model is wired to the stepper; a step before that point would
		// fail in adjustField.
		setText(timeFormat.format(dateModel.getDate()));

		((TimeStepper)stepper).setModel(dateModel);
	}

	public final void setTime(final Date date) {
		dateModel.setValue(date);
		final String formatted = timeFormat.format(dateModel.getDate());
		// Text is cleared and then inserted through the document so that the character filter
		// applies, the same way as in TimeStepper.
		setText("");
		try {
			textField.getDocument().insertString(0, formatted, null);
		}
		catch (BadLocationException exception) {
			LOG.error(exception.getMessage(), exception);
		}
		// Collapses the caret to position 0, so the next keyboard step adjusts hours.
		textField.setSelectionStart(0);
		textField.setSelectionEnd(0);
		listener.onChange();
		refreshValidation();
	}

	/**
	 * Returns null, after logging, when the value does not parse.
	 */
	public static Date parseDate(final DateFormat format, final String value){
		Date date = null;
		try{
			date = format.parse(value);
		}catch(ParseException exception) {
			LOG.error(exception.getMessage(), exception);
		}
		return date;
	}

	public final Date parseTime(final String value){
		Date date = null;
		try{
			date = timeFormat.parse(value);
		}catch(ParseException exception) {
			LOG.error(exception.getMessage(), exception);
		}
		return date;
	}

	public final void resetToNow() {
		setTime(new Date());
	}

	@Override
	public final void styleField(final JTextField textField) {
		// the time field skips the default field styling
	}
}
