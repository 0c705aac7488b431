/*
 * Immutable holder pairing a bulk parent order node with the order info it was built from and the
 * event list of orders that become its children.
 */
package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public final class BulkEntry {

    private final OrderNode order;
    private final EventList children;
    private final OrderInfo info;

    public BulkEntry(OrderNode order, OrderInfo info, EventList children) {
        this.order = order;
        this.children = children;
        this.info = info;
    }

    public final OrderNode getOrder() {
        return order;
    }

    public final EventList getChildren() {
        return children;
    }

    public final OrderInfo getInfo() {
        return info;
    }


}
