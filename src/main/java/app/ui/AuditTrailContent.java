/*
 * Supplies the audit trail of one order. Each getEvents call builds an archive order book for the
 * order's global order id, refills the fill rows with its orders under a write lock, and returns
 * its open orders.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.rmi.RemoteException;

final class AuditTrailContent implements OrderDataSource {
    private final EventList rows;
    private OrderInfo order;

    AuditTrailContent(AuditTrailTab session, OrderInfo order) {
        this.order = order;
        this.rows = new BasicEventList();
    }

    @Override
    public final EventList getEvents() throws RemoteException {
        ArchiveOrderBook builder = new ArchiveOrderBook(this.order.globalSLEOrderId);
        AppUtils.lockForWrite(this.rows);

        try {
            this.rows.clear();
            this.rows.addAll(builder.getOrders());
        } finally {
            AppUtils.unlockForWrite(this.rows);
        }

        return builder.getOpenOrders();
    }

    @Override
    public final EventList getFills() {
        return this.rows;
    }

    @Override
    public final String getTitle() {
        // The title is computed from the order on each call.
        return "Audit Trail for " + OrderDisplay.displayOrderId(this.order);
    }

    @Override
    public final void clearEvents() {
        this.rows.clear();
    }
}
