/*
 * Session-level order operations in which every call carries a name, an int id and a text along
 * with the OrderInfo. Every method, including the onAccepted, onRejected and onFilled
 * notifications, declares GatewayException.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderSession {
    void disconnect() throws GatewayException;

    /**
     * Same as the four-argument sendOrder, with an added boolean flag passed through to the
     * implementation.
     */
    void sendOrder(String name, int id, OrderInfo orderInfo, String text, boolean flag) throws GatewayException;

    void sendOrder(String name, int id, OrderInfo orderInfo, String text) throws GatewayException;

    void cancelOrder(String name, int id, OrderInfo orderInfo, String text) throws GatewayException;

    void replaceOrder(String name, int id, OrderInfo orderInfo, String text) throws GatewayException;

    void onAccepted(String name, int id, OrderInfo orderInfo, String text) throws GatewayException;

    void onRejected(String name, int id, OrderInfo orderInfo, String text) throws GatewayException;

    void onFilled(String name, int id, OrderInfo orderInfo, String text) throws GatewayException;

    /**
     * The batch form takes an array of orders with a single name, id, text and flag shared by all
     * of them.
     */
    void sendOrders(String name, int id, OrderInfo[] orders, String text, boolean flag) throws GatewayException;
}
