/*
 * Turns an order node into the array of orders to send.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderBuilder {
    OrderInfo[] buildOrders(OrderNode source);
}
