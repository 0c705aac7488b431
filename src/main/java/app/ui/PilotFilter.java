package app.ui;

import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;
import com.obvevex.ostp.frontend.OrderHolder;

import java.util.Arrays;

/**
 * Filter of an order book that is piloted by another table: besides the order filter, it shows
 * only the orders related to the pilot anchor (the row selected in the piloting table), where
 * the pilot mode says what related means. Without an anchor, or in mode NONE, it filters like an
 * order filter.
 */
public final class PilotFilter extends OrderFilter {

	private PilotMode pilotMode = PilotMode.NONE;

	private OrderHolder pilotAnchor;

	@Override
	protected boolean matchesOrder(OrderNode order) {
		return super.matchesOrder(order) && matchesPilot(order);
	}

	private boolean matchesPilot(OrderNode order) {
		// With no anchor, or when fromNode gives null for it, every order passes.
		final OrderNode anchor = OrderNode.fromNode(pilotAnchor);
		if (anchor == null) {
			return true;
		}
		switch (pilotMode) {
			case ORDER:
				// the anchor order itself and its child orders
				return Values.equalsNullSafe(order.getLabel(), anchor.getLabel())
						|| Values.equalsNullSafe(order.getOrderInfo().parentOrderId, anchor.getLabel());
			case CLIENT:
				return Values.equalsNullSafe(order.getInstitution(), anchor.getInstitution());
			case ACCOUNT:
				return Values.equalsNullSafe(order.getAccount(), anchor.getAccount());
			case CONTRACT:
				return Values.equalsNullSafe(order.getContractSource().getGlContract(), anchor.getContractSource().getGlContract());
			case INSTRUMENT:
				return Values.equalsNullSafe(order.getContractSource().getInstrument(), anchor.getContractSource().getInstrument());
			// NONE lands here, so in that mode every order passes.
			default:
				return true;
		}
	}

	/**
	 * Sets what relates an order to the anchor: NONE or one of the modes an order book can be
	 * piloted by.
	 */
	public final void setPilotMode(PilotMode pilotMode) {
		// NONE is always accepted. Any other mode must be among getOrderBookPilotedByModes, or
		// this throws and the previous mode stays.
		if (pilotMode != PilotMode.NONE && !Arrays.asList(PilotMode.getOrderBookPilotedByModes()).contains(pilotMode)) {
			throw new IllegalArgumentException("Not supported mode: " + pilotMode);
		}
		this.pilotMode = pilotMode;
		// Fires even when the mode is unchanged, so the book filters again.
		fireChange();
	}

	public final PilotMode getPilotMode() {
		return pilotMode;
	}

	public final void setPilotAnchor(OrderHolder pilotAnchor) {
		// Fires even for the same anchor; a null anchor lets every order pass.
		this.pilotAnchor = pilotAnchor;
		fireChange();
	}

	public final OrderHolder getPilotAnchor() {
		return pilotAnchor;
	}

	/**
	 * Drops the anchor, so every order passes the pilot check again.
	 */
	public final void clearPilot() {
		setPilotAnchor(null);
	}
}
