/*
 * Builds the OrderCollection for a given OrderView2.
 */
package app.ui;

public interface OrderListFactory {

	public OrderCollection createOrderList(OrderView2 view);
	
}
