package app.ui;

import com.obvevex.ostp.frontend.OrderHolder;

/**
 * A view that orders can be taken from, such as an order book table: its selected row and the
 * selected orders, for example to drag them onto another order.
 */
public interface OrderSource {

	/**
	 * The row selected in the view, or null.
	 */
	OrderHolder getSelectedHolder();

	/**
	 * The orders selected in the view; never null.
	 */
	OrderNode[] getOrders();

	/**
	 * Whether the given model column shows the order id.
	 */
	boolean isOrderIdColumn(int column);

	/**
	 * Whether more than one row is selected.
	 */
	boolean isMultiSelection();
}
