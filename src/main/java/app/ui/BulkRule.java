/*
 * Accepts a list of orders only when they share one owner and institution and every order is
 * submitting.
 */
package app.ui;

import java.util.List;

final class BulkRule implements OrderLeg {
    @Override
    public boolean matchesAll(final List orders) {
        final List<OrderNode> theOrders = OrderBookTable.toOrderNodes(orders);
        if (OrderActions.allSameOwnerAndInstitution(theOrders) && OrderActions.allSubmitting(theOrders)) {
            return true;
        }
        return false;
    }
}
