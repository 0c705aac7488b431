/*
 * Declares a lifecycle-managed service with two steps for each order kind: create an order object
 * from a request (Nd, Nb or Na), then pass that object with the same request to the matching toSle
 * method to get a V5DecodedMessage. Nb and Na creation also take an existing OrderInfo.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.order.OrderInfo;

/**
 * Creates orders from requests and converts them to SLE messages.
 */
public interface SleOrderFactory extends Lifecycle {

    public FilledOrderEntry[] createNdOrders(final long requestId, final OrderRequest2 request);

    public FilledOrderEntry createNdOrder(long requestId, OrderRequest2 request);

    public OrderRecord createNbOrder(final long requestId, final OrderRequest2 request, OrderInfo orderInfo);

    public OrderEntry createNaOrder(final long requestId, final OrderRequest2 request, OrderInfo orderInfo);

    V5DecodedMessage toSleNd(FilledOrderEntry order, OrderRequest2 request);

    V5DecodedMessage toSleNb(OrderRecord order, OrderRequest2 request);

    V5DecodedMessage toSleNa(OrderEntry order, OrderRequest2 request);
}
