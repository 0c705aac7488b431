/*
 * Describes an audit trail tab for one order, which setOrder can replace; createContent picks its
 * content from whichever order is set at that moment.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;

import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookTabType;

public final class AuditTrailTab implements FilterContext {
    private OrderInfo order;

    public AuditTrailTab(OrderInfo order) {
        new BasicEventList();
        this.order = order;
    }

    @Override
    public final OrderBookTabType getTabType() {
        return OrderBookTabType.AUDITTRAIL;
    }

    @Override
    public final String getTitle() {
        return "Audit Trail for " + OrderDisplay.displayOrderId(this.order);
    }

    public final void setOrder(OrderInfo order) {
        this.order = order;
    }

    @Override
    public final OrderDataSource createContent() {
        // With no order set, the tab gets placeholder content that returns no events and no title.
        return this.order == null ? new EmptyAuditTrailContent(this) : new AuditTrailContent(this, this.order);
    }
}
