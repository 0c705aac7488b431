/*
 * Client-side order operations for sending, cancelling and replacing orders, together with
 * callbacks for accepted, cancelled, rejected and filled orders. Only the outgoing operations and
 * disconnect declare GatewayException.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderGateway3 {
    void disconnect() throws GatewayException;

    void sendOrder(OrderInfo orderInfo) throws GatewayException;

    void onAccepted(OrderInfo orderInfo);

    void onCancelled(OrderInfo orderInfo);

    void onRejected(OrderInfo orderInfo);

    void onFilled(OrderInfo orderInfo);

    void cancelOrder(OrderInfo orderInfo) throws GatewayException;

    /**
     * Unlike the one-argument sendOrder, this overload declares no checked GatewayException, so
     * implementations cannot throw one from it.
     */
    void sendOrder(OrderInfo orderInfo, boolean flag);

    void replaceOrder(OrderInfo orderInfo) throws GatewayException;

    /**
     * Sends a batch of orders in one call; a single GatewayException covers the whole batch.
     */
    void sendOrders(OrderInfo[] orders) throws GatewayException;

    /**
     * Asks for every order of the session's order book.
     */
    void loadAllOrders();
}
