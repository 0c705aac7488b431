/*
 * Finds order information by its order id.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderLookup {
	OrderInfo getOrder(String orderId);
}
