/*
 * Event carrying an order book snapshot, routed to the visitor's NotificationEvent method.
 */
package app.ui;

public final class NotificationEvent extends OrderEvent {
	private final OrderBookSnapshot payload;

	public NotificationEvent(OrderBookSnapshot payload) {
		AppUtils.requireNonNull(payload);
		this.payload = payload;
	}

	public final OrderBookSnapshot getPayload() {
		return payload;
	}

	@Override
	public final void accept(EventVisitor visitor) {
		visitor.visit(this);
	}
}
