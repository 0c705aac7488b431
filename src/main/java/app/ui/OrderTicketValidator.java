/*
 * Checks order-ticket input before a new order (sendOrders) or an amend (cancelOrders) goes ahead,
 * and stops at the first failure by throwing an AppException or one of its subtypes. Each entry
 * point takes the first array element, confirms the account, runs per-leg checks (good-till-date,
 * volume, child quantity against its parent), and then runs order-wide checks on structure,
 * prices, iceberg sizes and work price gap. Existing and parent orders are read from the session
 * of the TraderApp singleton's table model. Many failures first show an error dialog owned by
 * dialogOwner; several of those exceptions are then marked with setFlagged(true).
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.PegType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerOffsetUnit;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.ExchangeStop;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Provides validation for various OrderTicket properties. Observes OrderTicket conventions for displaying validation
 * error messages to user through dialog boxes.
 */
public final class OrderTicketValidator implements OrderService {
	/**
	 * Owner for error dialogs. It stays null with the no-argument constructor, and JOptionPane
	 * then places the dialogs on its default frame.
	 */
	private Component dialogOwner;

	public OrderTicketValidator() {}

	public OrderTicketValidator(final Component dialogOwner) { this.dialogOwner = dialogOwner; }

	/**
	 * A missing validity throws without a dialog, and any validity other than GTD passes at once.
	 * A GTD order passes only if 23:59:59 local time on its until date has not yet gone by. For
	 * example, an until date of today passes until that second, while yesterday's date fails.
	 */
	private void checkGoodTillDate(final OrderInfo order) throws AppException {
		if (order.getOrderValidity() == null) throw new AppException("no validity set");
		if (order.getOrderValidity() != OrderValidity.GOOD_TILL_DATE) return;
		// The message is built before the null check so that both failure paths show the same
		// text, with "[null date]" standing in for the date.
		final String untilDateTime = order.untilDateTime == null ? "[null date]"
				: DateFormats2.format("yyyy/MM/dd", order.untilDateTime);
		final String errorMessage = "<html><b>Invalid date for GTD order - " + untilDateTime + "</b></html>";
		if (order.untilDateTime == null) {
			JOptionPane.showMessageDialog(dialogOwner, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
			throw new AppException("no date set");
		}

		// Only hour, minute and second are moved to the end of the day. The milliseconds of the
		// original date are kept.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(order.untilDateTime);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		final Date gtdTime = calendar.getTime();

		if (gtdTime.before(new Date())) {
			JOptionPane.showMessageDialog(dialogOwner, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
			throw new AppException(errorMessage);
		}
	}

	/**
	 * Locates `ClearingExchange` for an account. Throws `AppException` with the given message if it is not found.
	 */
	@Override
	public final ClearingExchange lookupAccount(final String account, final String errorMessage) throws AppException {
		// No dialog is shown here. Callers pass the message they want in the exception.
		final TraderApp context = TraderApp.getInstance();
		final ClearingExchange clearingExchange = context.findAccount(account);
		if (clearingExchange == null) throw new AppException(errorMessage);

		return clearingExchange;
	}

	/**
	 * Volume checks apply to every order. The parent lookup and quantity limits apply only to
	 * child orders, and leg children take their parent id from the leg rather than the order.
	 */
	private void validateLeg(final OrderInfo order, final LegInfo leg) throws AppException {
		// 999999998 marks a volume that could not be parsed
		if (order.orderLots == 999999998 || leg.legLots == 999999998) {
			throw new FormatException("<html><b>Invalid number for volume!</b></html>");
		}

		// A zero or negative volume on either the order or this leg fails. The exception is
		// flagged because a dialog has already been shown.
		if (order.orderLots <= 0 || leg.legLots <= 0) {
			JOptionPane.showMessageDialog(dialogOwner, "Volume: Must be greater than zero!", "Error",
					JOptionPane.ERROR_MESSAGE);
			throw new FormatException("Volume: Must be greater than zero!").setFlagged(true);
		}
		if (order.isChild()) {
			// MULTI_PARENT settings
			if (!UserSettings.getInstance().MULTI_PARENT_ENABLED && order.isLegChild()) {
				JOptionPane.showMessageDialog(dialogOwner, "Multi Parent is not allowed" + order.globalSLEOrderId, "Order Ticket",
						JOptionPane.ERROR_MESSAGE);
				throw new FormatException("Multi Parent is not allowed.");
			}

			final String parentOrderId = order.isLegChild() ? leg.parentOrderId : order.parentOrderId;
			final TraderApp context = TraderApp.getInstance();
			// Multi-parent rejection comes first, then the parent must exist in the table model,
			// then the contract must resolve.
			final OrderNode parentOrder = OrderActions.findOrder(context.getTableModel(), parentOrderId);

			if (parentOrder == null) {
				JOptionPane.showMessageDialog(dialogOwner, "Failed to find parent order: " + parentOrderId, "Order Ticket",
						JOptionPane.ERROR_MESSAGE);
				throw new AppException("Failed to find parent order: " + parentOrderId);
			}

			// check if the contract exists
			final Contract contract = ContractUtil.unitForOrder(order);

			if (contract == null) {
				JOptionPane.showMessageDialog(dialogOwner, "Failed to find the contract: " + order.getGLContract(),
						"Order Ticket", JOptionPane.ERROR_MESSAGE);
				throw new AppException("Failed to find the contract: " + order.getGLContract());
			}

			// Algo children skip the parent-type and permission checks but still need a parent
			// found in the table.
			if (!order.isChildAlgo()) {
				if (!OrderActions.isParentOrder(parentOrder)) {
					JOptionPane.showMessageDialog(dialogOwner, "Failed to find parent order: " + parentOrderId, "Order Ticket",
							JOptionPane.ERROR_MESSAGE);
					throw new AppException("Failed to find parent order: " + parentOrderId);
				}

				if (!OrderActions.canActOn(parentOrder)) {
					JOptionPane.showMessageDialog(dialogOwner, "Not allowed to add a child order for : " + parentOrder.getLabel(),
							"Order Ticket", JOptionPane.ERROR_MESSAGE);
					throw new AppException("Not allowed to add a child order for : " + parentOrder.getLabel());
				}
			}

			// For leg children, the quantity compared with the parent is the contract's getSideAt
			// value for orderLots at the zero-based index legNo - 1. Other children use orderLots
			// directly.
			final int orderSide = order.isLegChild() ? contract.getSideAt(order.orderLots, leg.legNo - 1) : order.orderLots;

			// A non-blank global id points to an existing child. Its current quantity is credited
			// back before comparing, and the return at the end keeps the plain new-child check
			// below from running as well.
			if (Values.isNotBlank(order.getGlobalSLEOrderId())) {
				final OrderCache regularOrders = context.getTableModel().getSession();
				final OrderNode existingChild = regularOrders.getOrderById(order.getGlobalSLEOrderId());

				// a bulk child must not leave the bulk component quantity above the working total
				if (order.isBulkChild()) {
					final int parentQty = parentOrder.getOpenQty();
					// Worked example: parent remainQty 100, existing child remainQty 30 and new
					// orderSide 40 give a working total of 110. An open quantity of 120 then
					// fails, while 100 passes, and an open quantity of 0 skips the check.
					final int parentOrderWorkingQty = parentOrder.getOrderInfo().remainQty
							- existingChild.getOrderInfo().remainQty + orderSide;

					if (parentQty > 0 && parentQty > parentOrderWorkingQty) {
						JOptionPane.showMessageDialog(dialogOwner,
								"Bulk component orders must not total less that the child orders", "Order Ticket",
								JOptionPane.ERROR_MESSAGE);
						throw new FormatException("Bulk component orders must not total less that the child orders");
					}
				}
				/**
				 * an existing child may not exceed the parent balance plus its own open quantity
				 */
				if ((OrderActions.isParentOrder(parentOrder) && !order.isBulkChild())) {
					// Worked example: parent remaining 20 plus existing child open 30 allows up to
					// 50. A new orderSide of 60 fails, and 50 passes.
					if (parentOrder.getRemainingQty() + existingChild.getOpenQty() < orderSide) {
						JOptionPane.showMessageDialog(dialogOwner,
								"Child Order volume should be less or equals to the Parent Order balance.", "Order Ticket",
								JOptionPane.ERROR_MESSAGE);
						throw new FormatException(
								"Child Order volume should be less or equals to the Parent Order balance.");
					}
				}
				return;
			}
			// For a new child, the side quantity may equal the parent's remaining quantity but not
			// exceed it. For example, remaining 50 and child 60 fails.
			if (parentOrder.getRemainingQty() < orderSide) {
				JOptionPane.showMessageDialog(dialogOwner,
						"Child Order volume should be less or equals to the Parent Order balance.", "Order Ticket",
						JOptionPane.ERROR_MESSAGE);
				throw new FormatException("Child Order volume should be less or equals to the Parent Order balance.");
			}
		}
	}

	/**
	 * Validates an amend of an existing order.
	 */
	@Override
	public final void cancelOrders(final OrderInfo[] orders) throws AppException {
		// Only the first element is used, so an empty array throws ArrayIndexOutOfBoundsException.
		// The loop runs over the stored order's leg count, so order.legInfo must have at least
		// that many entries.
		final OrderInfo order = orders[0];
		lookupAccount(order.account, MessagesDatabase.MSG_1000248.getText());

		final TraderApp context = TraderApp.getInstance();
		final OrderCache regularOrders = context.getTableModel().getSession();
		final OrderNode amendOrder = regularOrders.getOrderById(order.getGlobalSLEOrderId());
		final int ticks = amendOrder.getLegCount();
		for (int idx = 0; idx < ticks; idx++) {
			final LegInfo leg = order.legInfo[idx];
			{
				// Sits inside the loop, so the GTD check repeats once per leg with the same
				// result.
				checkGoodTillDate(order);

				// The edited leg's ticks must be positive and must equal the contract's getSide
				// value for the same index.
				if (order.legInfo[idx].ticks <= 0) {
					throw new AppException("Ratio must not be zero on leg " + (idx + 1));
				}
				if (order.legInfo[idx].ticks != ContractUtil.unitForOrder(order).getSide(idx)) {
					throw new AppException("Ratio not correct on leg " + (idx + 1));
				}

				// This call pairs the stored order with the edited leg. The edited order itself is
				// checked later, against leg 0 only.
				validateLeg(amendOrder.getOrderInfo(), leg);

				// verify that the quantity is smaller than the current quantity
				final OrderNode amendOrder2 = amendOrder;
				final LegInfo leg2 = leg;
				final int legLots = leg2.legLots;
				// Unless the stored order allows raising volume, the new leg lots may not exceed
				// the stored leg's lots, which are looked up by leg number.
				if (!amendOrder2.isVolumeRaiseAllowed() && legLots > amendOrder2.getLeg(leg2.getLegNo()).getLegLots()) {
					throw new FormatException("<html><b><p>Volume can only be reduced, not increased!</b></html>",
							leg2.getLegNo());
				}
				final int filled = leg2.filled;
				// Equal counts as a failure. For example, 5 lots with 5 filled fails, while 6 lots
				// with 5 filled passes.
				if (legLots <= filled) {
					final String errorMessage = "<html><b><p>Volume cannot be decreased to " + legLots + " lot(s).<p>"
							+ filled + " lot(s) already filled!</p></p></b></html>";
					throw new FormatException(errorMessage, leg2.getLegNo());
				}
			}
		}
		// Order-wide checks run after the loop, so a per-leg error is reported first.
		validatePrices(order);
		validateLeg(order, order.legInfo[0]);
		final OrderInfo order2 = order;
		validateIceberg(order2);

		// The stored order is read again from the session. An init display quantity that was
		// nonzero may not be amended to zero.
		final OrderNode amendOrder3 = TraderApp.getInstance().getTableModel().getSession()
				.getOrderById(order2.getGlobalSLEOrderId());
		if (order2.triggerInitDispQty == 0 && amendOrder3.getOrderInfo().triggerInitDispQty != 0) {
			throw new AppException("Init Display Quantity(" + order2.triggerInitDispQty + ") cannot be turnned to zero.");
		}

		// The amend rules, which can ask for confirmation, come after the field checks. The last
		// step applies the open/close check in sendOrder to the amended order.
		checkAmendRules(order);
		validateWorkPriceGap(order);
		sendOrder(order);
	}

	/**
	 * Rule checking for amend action
	 */
	public static void checkAmendRules(final OrderInfo order) throws AppException {
		// The method is static, so its dialog has no owner. For a parent order with working
		// quantity, any answer other than Yes (including closing the dialog) throws a flagged
		// exception.
		if (order.isParent()) {
			final TraderApp context = TraderApp.getInstance();
			final OrderCache regularOrders = context.getTableModel().getSession();
			final OrderNode amendOrder = regularOrders.getOrderById(order.getGlobalSLEOrderId());
			if (OrderActions.hasWorkingQty(amendOrder)) {
				final int userOption = JOptionPane.showConfirmDialog(null,
						"Warning: You have working child order. Are you sure you want to proceed?", "Amend Ticket", JOptionPane.YES_NO_OPTION);
				if (userOption != JOptionPane.YES_OPTION) {
					throw new AppException("Warning: You have working child order. Are you sure you want to proceed?").setFlagged(true);
				}
			}
		}

		if (order.isComboStrategy()) {
			// get the amend order
			final TraderApp context = TraderApp.getInstance();
			final OrderCache regularOrders = context.getTableModel().getSession();
			final OrderNode amendOrder = regularOrders.getOrderById(order.getGlobalSLEOrderId());

			// When the stored combo order is unbalanced or legged, any difference between its
			// limit price and the new one is rejected. If the stored order is missing, this check
			// is skipped.
			if (amendOrder != null && (amendOrder.getOrderInfo().isUnBalanced() || amendOrder.getOrderInfo().isLegged())) {
				if (AppUtils.compareNullable(amendOrder.getLimitPriceValue(), order.getLimitPriceDouble()) != 0) {
					throw new AppException("You are not allowed to amend the Price for Unbalanced/Legged Combo Order");
				}
			}
		}
	}

	/**
	 * Validates a new order before it is sent.
	 */
	@Override
	public final void sendOrders(final OrderInfo[] orders) throws AppException {
		// Only the first element is checked. Every leg must resolve to a contract; a missing one
		// throws a RangeException carrying the one-based leg number, with no dialog.
		final OrderInfo order = orders[0];
		final OrderInfo info = order;
		lookupAccount(order.account,"Cannot process Order, the client account was not found");

		// check if all legs are valid
		for (int idx = 0; idx < info.legInfo.length; idx++) {
			final LegInfo leg = info.legInfo[idx];
			final Contract contract = ContractUtil.unitForLeg(leg);
			if (contract == null) {
				throw new RangeException("<html><b>You must select a contract for Leg " + (idx + 1) + "!</b></html>", idx + 1);
			}
			if (contract != null) {
				// The GTD check is order-wide, so it runs only once, on the first leg.
				if (idx == 0) checkGoodTillDate(order);

				validateLeg(order, info.legInfo[idx]);
			}
		}

		// Structure, prices and iceberg sizes are checked first, then the tactic combination rule,
		// the unreleased-trigger time and finally the work price gap.
		validateStructure(order);
		validatePrices(order);

		final OrderInfo order2 = order;
		validateIceberg(order2);
		final OrderInfo order3 = order2;
		final boolean validOrder = OrderRules.isValidOrder(order3);

		if (!validOrder) {
			JOptionPane.showMessageDialog(this.dialogOwner,
					"Cannot send order: Invalid combination of tactics!", "Order Ticket", JOptionPane.ERROR_MESSAGE);
			throw new AppException("Cannot send order: Invalid combination of tactics!");
		}

		// Applies only when the trigger list holds UNRELEASED. The order fails when
		// TimeOnlyFormatter rejects the current time.
		if (SecondModelTypeRegistry.getInstance().containsFlag(order3.triggerList, TriggerType.UNRELEASED)
				&& !TimeOnlyFormatter.isValidTime(TimeOnlyFormatter.getCurrentTime())) {
			JOptionPane.showMessageDialog(this.dialogOwner, "Invalid time entered", "Order Ticket", JOptionPane.ERROR_MESSAGE);
			throw new AppException("Invalid time entered");
		}

		// validate the workPriceGap value
		validateWorkPriceGap(order);
	}

	/**
	 * The gap is checked only when the work list has PEG with gap type TICKS, or has
	 * PERCENT_VOLUME or TWAP. It must then be a whole number: 2.0 passes, 2.5 fails, and a null
	 * gap passes.
	 */
	private void validateWorkPriceGap(final OrderInfo order) throws AppException {
		if (!(ThirdModelTypeRegistry.getInstance().containsFlag(order.workList, PegType.PEG)
				&& Values.equalsNullSafe(order.workPriceGapType, TriggerOffsetUnit.TICKS.getIntValue()))
				&& !ThirdModelTypeRegistry.getInstance().containsFlag(order.workList, PegType.PERCENT_VOLUME)
				&& !ThirdModelTypeRegistry.getInstance().containsFlag(order.workList, PegType.TWAP)) {
			return;
		}

		final Double gap = order.workPriceGap;
		if (gap != null && gap.doubleValue() != Math.floor(gap.doubleValue())) {
			JOptionPane.showMessageDialog(dialogOwner, "Ticks cannot be Decimal!!", "Order Ticket", JOptionPane.ERROR_MESSAGE);
			throw new AppException("Ticks cannot be Decimal!!");
		}
	}

	/**
	 * Limit orders need a limit price, and several trigger types need a trigger price. Both
	 * failures throw without a dialog, before any range check runs.
	 */
	private void validatePrices(final OrderInfo order) throws AppException {
		final Double limitPrice = order.getLimitPriceDouble();

		if (order.modality == Modality.LIMIT && ContractPrice.isNullPrice(limitPrice)) {
			throw new MissingFieldException("<html><b>Limit Price: Not a valid number! </b></html>");
		}

		if (SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.STOP)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.TRAILING)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.MIT)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.LINKED_TRIGGER_INF_LAST)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.LINKED_TRIGGER_SUP_LAST)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.LINKED_TRIGGER_INF_BID)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.LINKED_TRIGGER_SUP_BID)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.LINKED_TRIGGER_INF_ASK)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.LINKED_TRIGGER_SUP_ASK)
				) {
			if (ContractPrice.isNullPrice(order.getTriggerPriceDouble())) {
				throw new DuplicateException("<html><b>Stop Price: Not a valid number!</b></html>");
			}
		}
		final Contract unit = ContractUtil.unitForOrder(order);
		// A limit price must pass the contract's isWithin range check; the failure shows a dialog
		// and is flagged.
		if (order.modality == Modality.LIMIT && !ContractPrice.isNullPrice(limitPrice) && !unit.isWithin(limitPrice.doubleValue())) {
			JOptionPane.showMessageDialog(dialogOwner, "Limit Price: Price validation failed, please enter a valid price.",
					"Error", JOptionPane.ERROR_MESSAGE);
			throw new MissingFieldException(
					"Limit Price: Price validation failed, please enter a valid price.").setFlagged(true);
		}

		final OrderInfo order2 = order;
		final Double stopPrice = order2.getTriggerPriceDouble();
		final Contract unit2 = ContractUtil.unitForOrder(order2);
		unit2.getLegName();
		// When none of STOP, TRAILING or OCO_SINGLE is present, the method returns here and skips
		// the stop-price range and limit-versus-stop checks.
		if (!SecondModelTypeRegistry.getInstance().containsFlag(order2.triggerList, TriggerType.STOP)
				&& !SecondModelTypeRegistry.getInstance().containsFlag(order2.triggerList, TriggerType.TRAILING)
				&& !SecondModelTypeRegistry.getInstance().containsFlag(order2.triggerList, TriggerType.OCO_SINGLE)) return;
		if (ContractPrice.isNullPrice(stopPrice)) {
			JOptionPane.showMessageDialog(dialogOwner, "<html><b>Stop Price: Must be set!</b></html>", "Error",
					JOptionPane.ERROR_MESSAGE);
			throw new DuplicateException("<html><b>Stop Price: Must be set!</b></html>").setFlagged(true);
		}
		if (!unit2.isWithin(stopPrice.doubleValue())) {
			JOptionPane.showMessageDialog(dialogOwner,
					"<html><b>Stop Price: Price validation failed, please enter a valid price.</b></html>", "Error",
					JOptionPane.ERROR_MESSAGE);
			throw new DuplicateException(
					"<html><b>Stop Price: Price validation failed, please enter a valid price.</b></html>").setFlagged(true);
		}
		if (order2.modality == Modality.LIMIT) {
			final Double limitPrice2 = order2.getLimitPriceDouble();
			// A buy fails when the comparison result is exactly -1, for example limit 99 against
			// stop 100. A sell fails on exactly 1, for example limit 101 against stop 100. Equal
			// prices pass on both sides.
			if (order2.getOrderBuySell() == BuySell.BS_BUY) {
				if (AppUtils.compareNullable(limitPrice2, stopPrice) == -1) {
					JOptionPane.showMessageDialog(dialogOwner, "Limit price cannot be less than Stop price!", "Error",
							JOptionPane.ERROR_MESSAGE);
					throw new MissingFieldException(
							"<html><b>Limit price cannot be less than Stop price!</b></html>").setFlagged(true);
				}
			} else if (order2.getOrderBuySell() == BuySell.BS_SELL) {
				if (AppUtils.compareNullable(limitPrice2, stopPrice) == 1) {
					JOptionPane.showMessageDialog(dialogOwner, "Limit price cannot be greater than Stop price!", "Error",
							JOptionPane.ERROR_MESSAGE);
					throw new MissingFieldException(
							"<html><b>Limit price cannot be greater than Stop price!</b></html>").setFlagged(true);
				}
			}
		}
		// Runs only when the whole trigger list equals the OCO_SINGLE character as a string. On a
		// buy the first trigger price may not be above the second, and on a sell it may not be
		// below it.
		if (Values.equalsNullSafe((Object) order2.triggerList, (Object) TriggerType.OCO_SINGLE.getCharValue().toString())) {
			final Double stopPrice2 = order2.getTriggerPriceDouble();
			final Double triggerPrice2 = order2.getTriggerPrice2Double();
			if (order2.getOrderBuySell() == BuySell.BS_BUY) {
				if (AppUtils.compareNullable(stopPrice2, triggerPrice2) == 1) {
					JOptionPane.showMessageDialog(dialogOwner, "Limit price cannot be greater than Stop price!", "Error",
							JOptionPane.ERROR_MESSAGE);
					throw new MissingFieldException(
							"<html><b>Limit price cannot be greater than Stop price!</b></html>").setFlagged(true);
				}
			} else if (order2.getOrderBuySell() == BuySell.BS_SELL) {
				if (AppUtils.compareNullable(stopPrice2, triggerPrice2) == -1) {
					JOptionPane.showMessageDialog(dialogOwner, "Limit price cannot be less than Stop price!", "Error",
							JOptionPane.ERROR_MESSAGE);
					throw new MissingFieldException(
							"<html><b>Limit price cannot be less than Stop price!</b></html>").setFlagged(true);
				}
			}
		}
	}

	/**
	 * A local order may not be a parent, a child or an auto-create client order.
	 */
	private void validateStructure(final OrderInfo order) throws AppException {
		if (order.isLocal() && (order.isParent() || order.isChild() || order.isAutoCreateClientOrder())) {
			JOptionPane.showMessageDialog(dialogOwner, "<html><b>Invalid order: Local order cannot be parent or child</b></html>", "Error", JOptionPane.ERROR_MESSAGE);
			throw new AppException("Invalid order: Local order cannot be parent or child");
		}

		// For STOP or TRAILING, the exchange stop settings for the contract's leg name must exist.
		// A limit order needs the upper-limit toggle enabled, and any other modality needs the
		// lower-limit toggle.
		if (SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.STOP)
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.TRAILING)) {
			final Contract unit = ContractUtil.unitForOrder(order);
			final String id = unit.getLegName();
			final TraderApp context = TraderApp.getInstance();
			final ExchangeStop es = context.getExchangeSettings().getExchangeStop(id);
			if (order.modality == Modality.LIMIT) {
				if (es == null || es.getUpperLimit().equals(Toggle2.DISABLED)) {
					final String errorMessage = "<html><b>Stop " + order.modality.getDescription()
							+ " order not available on " + id + "!</b></html>";
					JOptionPane.showMessageDialog(dialogOwner, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					throw new AppException(errorMessage);
				}
			} else {
				if (es == null || es.getLowerLimit().equals(Toggle2.DISABLED)) {
					final String errorMessage = "<html><b>Stop Market order not available on " + id + "!</b></html>";
					JOptionPane.showMessageDialog(dialogOwner, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
					throw new AppException(errorMessage);
				}
			}
		}

		// Every leg needs a buy or sell side. Its lots must equal getSideAt(orderLots, idx), and a
		// mismatch throws carrying the zero-based index legNo - 1.
		for (int idx = 0; idx < order.legInfo.length; idx++) {
			final LegInfo leg = order.legInfo[idx];
			final LegInfo info = leg;
			final LegInfo info2 = leg;
			if (leg.getLegBuySell() == BuySell.BS_NONE) {
				throw new InvalidValueException("Invalid Buy/Selll for leg " + info2.legNo, info2.legNo - 1);
			}
			final int i = idx;
			final LegInfo info3 = info;
			final OrderInfo order2 = order;
			if (info3.legLots != ContractUtil.unitForOrder(order2).getSideAt(order2.orderLots, i)) {
				throw new AppException("Ratio must not be zero on leg " + info3.legNo, info3.legNo - 1);
			}
		}
	}

	/**
	 * Applies only with an ICEBERG or ICEBERG_RANDOM flag. Every check throws inside the try, so a
	 * single catch shows the dialog and flags the exception.
	 */
	private void validateIceberg(final OrderInfo order) throws AppException {
		final boolean randomIceberg = SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.ICEBERG_RANDOM);
		if (randomIceberg
				|| SecondModelTypeRegistry.getInstance().containsFlag(order.triggerList, TriggerType.ICEBERG)) {
			try {

				/**
				 * validate for the trigger quantity1 - display quantity 0 < display quantity - should not be greater
				 * than the order quantity
				 */
				if (!(order.triggerQuantity1 > 0)) {
					throw new AppException(
							"Size Display(" + order.triggerQuantity1 + ") must be greater than zero.");
				}

				// The display size may equal the order volume but not exceed it.
				if (!(order.triggerQuantity1 <= order.orderLots)) {
					throw new AppException("Size Display(" + order.triggerQuantity1
							+ ") cannot be greater than order volume (" + order.orderLots + ")");
				}

				/*
				 * validate for the max display quantity 0 < max display quantity - should be greater than the display
				 * quantity - should not be greater than the order quantity
				 */
				if (randomIceberg) {
					if (!(order.triggerQuantity2 > 0)) {
						throw new AppException("Max Size(" + order.triggerQuantity2
								+ ") must be greater than zero for random iceberg.");
					}

					if (!(order.triggerQuantity2 > order.triggerQuantity1)) {
						throw new AppException("Max Size (" + order.triggerQuantity2
								+ ") must be greater than Size Display(" + order.triggerQuantity1 + ")");
					}

					if (!(order.triggerQuantity2 <= order.orderLots)) {
						throw new AppException("Max size (" + order.triggerQuantity2
								+ ") cannot be greater than order volume (" + order.orderLots + ")");
					}

					/*
					 * validate for the init display quantity - should be less than the order quantity
					 */

					if (!(order.triggerInitDispQty < order.orderLots)) {
						throw new AppException("Init qty (" + order.triggerInitDispQty
								+ ") must be lower than order volume (" + order.orderLots + ")");
					}

				} else {
					// A plain iceberg must leave both the max size and the init display at zero.
					if (!(order.triggerQuantity2 == 0)) {
						throw new AppException("This is not a random iceberg, Max Size(" + order.triggerQuantity2
								+ ") must be equal to zero.");
					}

					if (!(order.triggerInitDispQty == 0)) {
						throw new AppException("This is not a random iceberg, Init Display("
								+ order.triggerInitDispQty + ") must be equal to zero.");
					}
				}

				/*
				 * validate for the min and max delay iceberg min delay <= max delay
				 */
				if (!(order.icebergMinDelay <= order.icebergMaxDelay)) {
					throw new AppException("Min Delay (" + order.icebergMinDelay + ") must be lower than Max Delay ("
							+ order.icebergMaxDelay + ").");
				}

				/**
				 * validate the acceptable ranges for all quantities >= 0
				 */
				if (!(order.triggerQuantity2 >= 0)) {
					throw new AppException("Max Display(" + order.triggerQuantity2 + ") cannot be negative.");
				}

				if (!(order.triggerInitDispQty >= 0)) {
					throw new AppException("Init Display(" + order.triggerInitDispQty + ") cannot be negative.");
				}

				if (!(order.icebergMinDelay >= 0)) {
					throw new AppException("Min Delay (" + order.icebergMinDelay + ") cannot be negative.");
				}

				if (!(order.icebergMaxDelay >= 0)) {
					throw new AppException("Max Delay (" + order.icebergMaxDelay + ") cannot be negative.");
				}
			} catch (final AppException ae) {
				// The message comes from whichever check failed and is shown before the flagged
				// exception is rethrown.
				JOptionPane.showMessageDialog(dialogOwner, ae.getMessage(), "Order Ticket", JOptionPane.ERROR_MESSAGE);
				throw ae.setFlagged(true);
			}
		}
	}

	/**
	 * Validates the open/close indicator; -1 means not set.
	 */
	@Override
	public final void sendOrder(final OrderInfo order) throws AppException {
		// A null order throws with this message. For the trade-report-single case tested by
		// isTradeReportSingleEurex, an open/close value of -1 means unset and fails.
		AppUtils.requireNonNullWithMessage(order, "Open Close Validation called with null order");

		if (order.isTradeReportSingleEurex() && order.openCloseInd == -1) {
			throw new AppException("Open/Close is a mandatory field for Trade Report Single on Eurex");
		}
	}
}
