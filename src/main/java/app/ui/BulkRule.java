package app.ui;

import java.util.List;

final class BulkRule implements ComboLegInfo {
    @Override
    public boolean matchesAll(final List orders) {
        final List<OrderNode> theOrders = OrderBookTable.toOrderList(orders);
        if (OrderActions.allSameOwnerAndInstitution(theOrders) && OrderActions.allSubmitting(theOrders)) {
            return true;
        }
        return false;
    }
}
