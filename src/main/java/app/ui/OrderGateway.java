package app.ui;

import com.obvevex.ostp.clientserver.datamodel.market.CreateMarketRequest;
import com.obvevex.ostp.clientserver.datamodel.rfq.CreateRFQ;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OmsOperation;
import com.obvevex.ostp.clientserver.order.OrderInfo;

/**
 * The order gateway the trader application sends through ({@link TradeContext#getGateway()}):
 * the order manager session's raw gateway, which builds and sends the order manager messages,
 * seen as an {@link OrderGateway3}, with the order book, release, RFQ and create-market requests.
 */
public final class OrderGateway implements OrderGateway3 {

    /**
     * Every call is passed on to this gateway; this class keeps no state of its own.
     */
    private final OrderGateway2 gateway;

    public OrderGateway(OrderGateway2 gateway) {
        // A null gateway is rejected here rather than on the first send.
        AppUtils.requireNonNull(gateway);
        this.gateway = gateway;
    }

    @Override
    public final void disconnect() throws GatewayException {
        gateway.disconnect();
    }

    @Override
    public final void sendOrder(OrderInfo orderInfo) throws GatewayException {
        gateway.sendOrder(orderInfo);
    }

    @Override
    public final void sendOrder(OrderInfo orderInfo, boolean flag) {
        // Throws nothing: the wrapped gateway logs a failed send.
        gateway.sendOrder(orderInfo, flag);
    }

    @Override
    public final void sendOrders(OrderInfo[] orders) throws GatewayException {
        gateway.sendOrders(orders);
    }

    /** Makes the orders children of the order of that id, or of none when the id is empty. */
    public final void reparentOrders(OrderInfo[] orders, String parentOrderId) throws GatewayException {
        // Not marked as an override, so callers reach it through this class.
        gateway.reparentOrders(orders, parentOrderId);
    }

    @Override
    public final void cancelOrder(OrderInfo orderInfo) throws GatewayException {
        gateway.cancelOrder(orderInfo);
    }

    @Override
    public final void replaceOrder(OrderInfo orderInfo) throws GatewayException {
        gateway.replaceOrder(orderInfo);
    }

    /** Sends the amended order: the working order is replaced by it. */
    public final void amendOrder(OrderInfo orderInfo) throws GatewayException {
        // Amending is a replace: the amended order is sent the same way as replaceOrder.
        gateway.replaceOrder(orderInfo);
    }

    /** Books the order (status to be executed) in the order book without working it. */
    public final void bookOrder(OrderInfo orderInfo) throws GatewayException {
        gateway.bookOrder(orderInfo);
    }

    /** Releases a booked order to the market. */
    public final void releaseOrder(OrderInfo orderInfo) throws GatewayException {
        gateway.releaseOrder(orderInfo);
    }

    /** Sends an operation on an order (acknowledge, approve, reject, dealer release, rollback to dealing). */
    public final void sendOperation(OmsOperation operation, OrderInfo orderInfo) throws GatewayException {
        gateway.sendOperation(operation, orderInfo);
    }

    /** Sends manual fills of an order. */
    public final void sendFills(OrderInfo orderInfo, FillInfo[] fills) throws GatewayException {
        gateway.sendFills(orderInfo, fills);
    }

    /** Removes a fill from its order. */
    public final void removeFill(OrderInfo orderInfo, FillInfo fill) throws GatewayException {
        gateway.removeFill(orderInfo, fill);
    }

    public final void sendRfq(CreateRFQ request) throws GatewayException {
        gateway.sendRfq(request);
    }

    public final void sendMarketRequest(CreateMarketRequest request) throws GatewayException {
        gateway.sendMarketRequest(request);
    }

    @Override
    public final void onAccepted(OrderInfo orderInfo) {
        gateway.onAccepted(orderInfo);
    }

    @Override
    public final void onCancelled(OrderInfo orderInfo) {
        gateway.onCancelled(orderInfo);
    }

    @Override
    public final void onRejected(OrderInfo orderInfo) {
        gateway.onRejected(orderInfo);
    }

    @Override
    public final void onFilled(OrderInfo orderInfo) {
        gateway.onFilled(orderInfo);
    }

    /** Asks the order manager for the order book. */
    @Override
    public final void loadAllOrders() {
        // Only makes the request; the orders come back through the order manager's updates.
        gateway.loadAllOrders();
    }
}
