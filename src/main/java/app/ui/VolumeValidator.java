/*
 * Checks the typed lot count against the trader limits of the order's contract and, for packs, of
 * each leg. Blank text or a missing contract is an ERROR. When isEnabled says limits are off for
 * this order, the result is PASS. The first ERROR met is returned at once; otherwise a WARNING
 * from the contract or a leg is returned, or else PASS.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

public final class VolumeValidator implements FillValidator {

	private final OrderView2 order;

	public VolumeValidator(OrderView2 order) {
		AppUtils.requireNonNull(order);
		this.order = order;
	}

	@Override
	public final ValidationResult validate(EditableValue input) {

		ValidationResult result = null;

		Contract contract = order.getProduct();

		String text = input.getText();

		// The volume check comes before the contract check, so blank text reports No volume
		// specified even when there is no contract.
		if (Values.isNotBlank(text)) {
			if (null != contract) {
				if (!isEnabled()) {
					return PASS;
				}

				// The text is parsed as an int; non-integer text throws NumberFormatException.
				int requestedLots = Integer.parseInt(text);

				result = checkLots(requestedLots, contract);

				if (result.getSeverity() == ValidationLevel.ERROR)
					return result;

				if (contract.isPackLeg()) {
					for (int legIndex = 0; legIndex < contract.getLegCount(); ++legIndex) {
						Contract leg = contract.getLegAt(legIndex);
						// Each leg's quantity comes from getSideAt for the requested lots and is
						// checked against that leg's own limits.
						int legQty = contract.getSideAt(requestedLots, legIndex);
						ValidationResult legResult = checkLots(legQty, leg);
						if (legResult.getSeverity() == ValidationLevel.ERROR)
							return legResult;
						// Keeps the contract's own WARNING if it had one, otherwise the first leg
						// WARNING.
						if (result.getSeverity() != ValidationLevel.WARNING
								&& legResult.getSeverity() == ValidationLevel.WARNING) {
							result = legResult;
						}
					}
				}
			}
			else {
				return new ValidationResult("No contract specified", ValidationLevel.ERROR);
			}
		}
		else {
			result = new ValidationResult("No volume specified", ValidationLevel.ERROR);
		}

		return result;
	}

	private static ValidationResult checkLots(int requestedLots, Contract contract) {

		ValidationResult result = null;

		TraderLimit traderLimit = contract.getLegType();

		// A contract with no trader limit cannot be traded at all.
		if (null == traderLimit) {
			result = new ValidationResult("You are not permitted to trade this contract!", ValidationLevel.ERROR);
		}
		else {
			int absoluteLimit = traderLimit.getAbsoluteLimit();
			int warningThreshold = traderLimit.getWarningLimit();

			// For example, with a warning limit of 50 and an absolute limit of 100, 50 lots pass,
			// 51 give a WARNING and 101 an ERROR.
			if (warningThreshold < requestedLots && requestedLots <= absoluteLimit) {
				result = new ValidationResult("Are you sure you want to trade "+requestedLots
						+" lots on contract: " + contract.getDisplayName()
						+ "! (Max allowed: "+absoluteLimit+").", ValidationLevel.WARNING);
			}
			else if (requestedLots > absoluteLimit) {
				result = new ValidationResult("You are not permitted to trade more than "+absoluteLimit
						+" lots on contract: " + contract.getDisplayName()
						+ ".", ValidationLevel.ERROR);
			}
			else {
				result = PASS;
			}
		}

		return result;
	}

	/**
	 * @return {@code true} if trader limits need to be validated
	 */
	private boolean isEnabled() {
		// Limits apply only with TRADER_LIMITS on; market orders additionally need
		// PARENT_ORDER_TRADER_LIMITS_ENABLED, and read-only orders need OTC_TRADER_LIMITS_ENABLED.
		if (!UserSettings.getInstance().TRADER_LIMITS) {
			return false;
		}
		else if (UserSettings.getInstance().TRADER_LIMITS) {
			if (order.isMarketOrder() && !UserSettings.getInstance().PARENT_ORDER_TRADER_LIMITS_ENABLED) {
				return false;
			}
			else if (order.isReadOnly() && !UserSettings.getInstance().OTC_TRADER_LIMITS_ENABLED) {
				return false;
			}
		}
		return true;
	}
}
