package app.ui;

public final class OrderInfoEvent extends OrderEvent {

	private final FillVersion orderType;

	private final FillView info;

	/**
	 * The change type is derived from the fill state; the stored type is the state itself.
	 */
	public OrderInfoEvent(FillView info) {
		this(FillVersion.stateOf(info.getState()), info);
	}

	private OrderInfoEvent(ChangeType changeType, FillView info) {
		AppUtils.requireNonNull(changeType);
		AppUtils.requireNonNull(info);

		this.info = info;
		this.orderType = info.getState();

		// This is checked after assignment, because the state only becomes known once info has
		// been read.
		AppUtils.requireNonNull(orderType);
	}

	public final FillView getInfo() {
		return info;
	}

	/**
	 * Accepts the specified visitor and invokes the specific method in the visitor
	 * based on runtime type of this.
	 */
	@Override
	public final void accept(EventVisitor visitor) {
		visitor.visit(this);
	}
}
