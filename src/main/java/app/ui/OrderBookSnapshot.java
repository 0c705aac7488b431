/*
 * Groups the order and fill lists of an order book with its end response. toString compares the
 * number of items held against the totals that the response reports.
 */
package app.ui;

import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;

import java.util.List;

public final class OrderBookSnapshot {
    private final OMResponseOrderBookEnd response;
    private final List orders;
    private final List fills;

    public OrderBookSnapshot(OMResponseOrderBookEnd response, List orders, List fills) {
        AppUtils.requireNonNull(response);
        AppUtils.requireNonNull((Object) orders);
        AppUtils.requireNonNull((Object) fills);
        this.response = response;
        this.orders = orders;
        // The lists are stored as passed in, and the getters return the same instances.
        this.fills = fills;
    }

    public final List getOrders() {
        return this.orders;
    }

    public final List getFills() {
        return this.fills;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // For 3 orders held of 5 reported and 2 fills of 2, the result is "orders (5): 3, fills
        // (2): 2".
        appendCounts(stringBuilder, this.orders.size(), this.response.getOrderCount(), "orders");
        stringBuilder.append(", ");
        appendCounts(stringBuilder, this.fills.size(), this.response.getExecCount(), "fills");
        return stringBuilder.toString();
    }

    private static void appendCounts(StringBuilder stringBuilder, int count, int total, String label) {
        stringBuilder.append(label).append(" (").append(total).append("): ").append(count);
    }
}
