package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderCollection {

	/**
	 * Returns the current order list entries.
	 */
	OrderInfo[] getOrders();
	
	/**
	 * Looks up the list entry that matches the given key.
	 */
	OrderInfo lookupOrder(OrderInfo key);
	
	void setAccountInfo(OrderInfo orderInfo, ClearingExchange clearingExchange);
	
}
