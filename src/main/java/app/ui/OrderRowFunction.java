/*
 * Forward function of ExecutionTable's FunctionList: wraps each grouped list in a new OrderRow
 * that carries the panel context, which may be null.
 */
package app.ui;

import ca.odell.glazedlists.FunctionList;

import java.util.List;

final class OrderRowFunction implements FunctionList.Function<List, OrderRow>
{
	private FillTablePanel context;

	OrderRowFunction(final FillTablePanel context)
	{
		this.context = context;
	}

	@Override
	public final OrderRow evaluate(final List order)
	{
		return new OrderRow(order, this.context);
	}
}
