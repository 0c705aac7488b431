/*
 * Builds an order for a given lot count; OrderBuilder2 implements it for fast order entry.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderInfoSupplier {
	OrderInfo buildOrder(int lots);
}
