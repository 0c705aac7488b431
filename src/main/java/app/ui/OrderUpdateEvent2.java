/*
 * Event reporting a change to one order node, holding its change type and the order state captured
 * at construction.
 */
package app.ui;

public final class OrderUpdateEvent2 extends OrderEvent {

	private final ChangeType changeType;

	private final FillVersion side;

	private final OrderNode order;

	public OrderUpdateEvent2(OrderNode order) {
		// Derives the change type from the order's current state via FillVersion.stateOf.
		this(FillVersion.stateOf(order.getOrderState()), order);
	}

	public OrderUpdateEvent2(ChangeType changeType, OrderNode order) {
		AppUtils.requireNonNull(changeType);
		AppUtils.requireNonNull(order);

		this.changeType = changeType;
		this.order = order;
		// The order state is read once here and must be non-null.
		this.side = order.getOrderState();

		AppUtils.requireNonNull(side);
	}

	public final ChangeType getChangeType() {
		return changeType;
	}

	public final FillVersion getSide() {
		return side;
	}

	public final OrderNode getOrder() {
		return order;
	}

	@Override
	public final void accept(EventVisitor visitor) {
		visitor.visit(this);
	}
}
