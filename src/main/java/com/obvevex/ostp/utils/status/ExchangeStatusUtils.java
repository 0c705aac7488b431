/*
 * Builds the "Exchanges" status node, parented under the orders root id, and derives a per-order
 * exchanges node id by wrapping the given id.
 */
package com.obvevex.ostp.utils.status;

import com.obvevex.ostp.utils.status.StatusInfo.Status;

public final class ExchangeStatusUtils {

    public static final Status DEFAULT_STATUS = Status.RED;

    public static StatusInfo createExchangesStatus(Status defaultStatus) {
        return new StatusInfo("exchanges_node_id", "Exchanges", "orders_root_id", defaultStatus);
    }

    public static String orderExchangesId(String id) {
        return "order_exchanges_" + id + "_id";
    }
}
