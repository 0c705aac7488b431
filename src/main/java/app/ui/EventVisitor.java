/*
 * Visitor over event kinds; every method defaults to a no-op, so implementors override only what
 * they handle.
 */
package app.ui;

public interface EventVisitor {

    default void visit(CreateMarketEvent info) {
    }

    default void visit(RfqEvent info) {
    }

	default void visit(OrderUpdateEvent2 info) {
	}

	default void visit(OrderInfoEvent info) {
	}

	default void visit(NotificationEvent payload) {
	}
}
