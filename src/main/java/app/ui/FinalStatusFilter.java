/*
 * Matches orders that the parent matcher accepts for the root order and whose status is not yet
 * final.
 */
package app.ui;

final class FinalStatusFilter extends ChildOrderMatcher {
    FinalStatusFilter(TraderApp app, OrderNode rootOrder) {
        super(rootOrder);
    }

    @Override
    public final boolean matches(OrderNode order) {
        if (super.matches(order) && !order.getOrderStatus().hasFinalStatus()) {
            return true;
        } else {
            return false;
        }
    }
}
