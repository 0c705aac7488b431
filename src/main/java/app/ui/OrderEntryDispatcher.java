/*
 * Opens order dialogs for a contract and side, optionally with clearing extras, and confirms a
 * draft order with a quantity.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Component;

public interface OrderEntryDispatcher
{
	public void openOrderDialog(Component component, Contract contract, int status, BuySell side);
	
	public void openOrderDialogWithExtras(Component component, Contract contract, int status, BuySell side, ClearingExchange extras);

	public void confirmOrder(Component component, Contract draftOrder,  int qty, BuySell side);
}
