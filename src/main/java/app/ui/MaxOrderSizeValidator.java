/*
 * Checks the typed lot count against the contract's broker maximum order size, skipping market
 * orders and non-positive limits.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

public final class MaxOrderSizeValidator implements FillValidator {

	private final OrderView2 order;

	public MaxOrderSizeValidator(final OrderView2 order) {
		AppUtils.requireNonNull(order);
		this.order = order;
	}

	@Override
	public final ValidationResult validate(final EditableValue input) {

		ValidationResult result = null;

		Contract contract = order.getProduct();

		String text = input.getText();

		if (null != contract && Values.isNotBlank(text)) {
			GLContractInfo contractInfo = contract.getContractInfo();
			int brokerLimit = contractInfo.getMaximumOrderSizeBroker();

			// The text is parsed as an int, so text such as 1.5 throws NumberFormatException here.
			int requestedLots = Integer.parseInt(text);

			// For example, a limit of 100 and text 150 give an ERROR naming both numbers; a limit
			// of 0 disables the check.
			if (brokerLimit > 0 && brokerLimit < requestedLots && !order.isMarketOrder()) {
				return new ValidationResult("The quantity " + requestedLots
						+ " exceeds the max order size ("+brokerLimit+")." , ValidationLevel.ERROR);
			}

			result = PASS;
		}
		else {
			result = PASS;
		}

		return result;
	}
}
