/*
 * Receives a chosen buy or sell side and supplies the current order details.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

public interface OrderSideSelectionTarget
{
	public void selectSide(BuySell side, Contract order);
	public Contract getOrderDetails();
	
}
