package app.ui;

/**
 * Keeps child orders of the root order that have not reached a final status.
 */
final class FinalStatusFilter extends ChildOrderMatcher {
    FinalStatusFilter(TraderApp app, OrderStatus rootOrder) {
        super(rootOrder);
    }

    @Override
    public final boolean matches2(OrderStatus order) {
        if (super.matches2(order) && !order.getOrderStatus().hasFinalStatus()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean matches(Object o) {
        // Callers must pass OrderStatus objects; anything else throws ClassCastException.
        return matches2((OrderStatus) o);
    }
}
