/*
 * Numeric spinner on EditableValue's default stepper. It keeps the field non-empty, steps by at
 * least 1, and converts the text to an int or a double on request. setAllowDecimal swaps in the
 * decimalOnly document and allows negative steps.
 */
package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class NumericSpinner extends EditableValue {

	private static final long serialVersionUID = -7628926276094491034L;

	private final LimitedDocument digitsOnly = new LimitedDocument("0123456789");

	private final LimitedDocument decimalOnly = new LimitedDocument("0123456789.-");

	public NumericSpinner(final LegInputListener listener, final String buttonText, final boolean numberType) {
		super(new JTextField("0"), buttonText, listener);
		// The stepper here is the DefaultStepper the base class created, because no stepper is
		// passed.
		stepper.setStep(1.0);
		// Only this constructor turns capping on.
		stepper.setCapped(true);
		textField.setDocument(digitsOnly);
	}

	public NumericSpinner(final LegInputListener listener, final String buttonText) {
		super(new JTextField("0"), buttonText, listener);
		stepper.setStep(1.0);
		textField.setDocument(digitsOnly);
	}

	public final void setValueText(final String value) {
		setText(value);
		// Null or empty input ends as "0".
		if (textField.getText() == null || textField.getText().length() == 0) {
			setText("0");
		}
	}

	public final int getIntValue() {
		if (Values.isNotBlank(getText())) {
			// Throws NumberFormatException on text such as 2.5; use getDoubleValue for decimal
			// text.
			return Integer.parseInt(getText());
		}
		return 0;
	}

	public final double getDoubleValue() {
		if (Values.isNotBlank(getText())) {
			return Double.parseDouble(getText());
		}
		return 0.0;
	}

	public final void resetValue() {
		setValueText("");
		setStep(1.0);
	}

	public final void addTo(final Vector components) {
		components.add(textField);
	}

	public final void addTextListener(final DocumentListener listener) {
		textField.getDocument().addDocumentListener(listener);
	}

	@SuppressWarnings("unused")
	public final void setAllowDecimal(final boolean allow) {
		stepper.setAllowNegative(true);
		// Document listeners added through addTextListener stay on the replaced document, so add
		// them after this call.
		textField.setDocument(decimalOnly);
	}

	public final FontMetrics getFontMetricsFor(final Font font) {
		return textField.getFontMetrics(font);
	}

	public final void setStep(final double step) {
		// Steps below 1 are raised to 1: setStep(0.25) uses 1.0, and setStep(5) uses 5.0.
		stepper.setStep(step > 1.0 ? step : 1.0);
	}

	public final void setIntValue(final int value) {
		setText(String.valueOf(value));
	}

	public final void setDoubleValue(final double value) {
		// String.valueOf writes 3.0 as "3.0".
		setText(String.valueOf(value));
	}

	public final void setDoubleObject(final Double value) {
		// A null Double shows as 0.0.
		setDoubleValue(value == null ? 0.0 : value.doubleValue());
	}
}
