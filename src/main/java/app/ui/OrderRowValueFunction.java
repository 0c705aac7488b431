/*
 * Reverse function of that FunctionList: returns an OrderRow's fills as its source list.
 */
package app.ui;

import ca.odell.glazedlists.FunctionList;

import java.util.List;

final class OrderRowValueFunction implements FunctionList.Function<OrderRow, List>
{
	@Override
	public final List evaluate(final OrderRow order)
	{
		return order.getFills();
	}
}
