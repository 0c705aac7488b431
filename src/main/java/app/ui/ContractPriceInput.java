/*
 * Price entry built on EditableValue. A ContractStepper steps the field and notifies the listener.
 * The shown price is formatted and parsed through the configured price converter, which is handed
 * the current contract, so set the contract before formatting or parsing.
 */
package app.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JTextField;

public final class ContractPriceInput extends EditableValue {

	private static final long serialVersionUID = -7628926276094491034L;

	private Contract contract;

	private final LimitedDocument priceDigits = new LimitedDocument("0123456789.-");

	public ContractPriceInput(final LegInputListener listener, final String buttonText) {
		super(new JTextField("0"), buttonText, listener, new ContractStepper(listener));
		// This runs after super(...) because textField is only assigned inside the base
		// constructor.
		textField.setDocument(priceDigits);
	}

	public final void setPriceText(final String value) {
		setText(value);
		// Keeps the field from staying empty: null or empty input ends as "0".
		if (textField.getText() == null || textField.getText().length() == 0) {
			setText("0");
		}
	}

	public final void setPrice(final Double value) {
		// Prices that ContractPrice treats as null show as "0" instead of being formatted.
		if (ContractPrice.isNullPrice(value)) {
			setText("0");
		}
		else {
			setText(Config.getPriceConverter().formatDouble(contract, value));
		}
	}

	public final Double getPrice() {
		final String textValue = getText();
		Double price = null;
		try {
			// Unparseable text is logged and yields null rather than throwing.
			price = Config.getPriceConverter().parseDouble(contract, textValue);
		}
		catch (NumberFormatException exception) {
			LOG.error(exception.getMessage(), exception);
		}
		return price;
	}

	public final double getPriceValue() {
		final Double value = getPrice();
		// Callers that need a primitive get 0.0 where getPrice gave null.
		if (value == null) {
			return 0.0;
		}
		return value.doubleValue();
	}

	public final void setContract(final Contract contract) {
		this.contract = contract;
		// Resets the shown value to "0" and hands the contract to the stepper; the cast holds
		// because the constructor installs a ContractStepper.
		setPriceText("");
		((TickIncrementMouseListener) stepper).setProduct(this.contract);
	}

	public final void clearContract() {
		// Clearing goes through setContract so the stepper also loses its contract.
		setContract((Contract) null);
		setPriceText("");
	}

	public final void addTo(final Vector components) {
		components.add(textField);
	}

	public final FontMetrics getFontMetricsFor(final Font font) {
		return textField.getFontMetrics(font);
	}

	@SuppressWarnings("unused")
	public final void setAllowDecimal(final boolean allow) {
		stepper.setAllowNegative(true);
	}
}
