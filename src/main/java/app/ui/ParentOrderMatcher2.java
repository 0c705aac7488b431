/*
 * Filter predicate for a glazedlists FilterList of orders. It keeps an item, cast to OrderHolder,
 * only when OrderActions.canReparent accepts its order for the given contract and side.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.frontend.OrderHolder;

final class ParentOrderMatcher2 implements Matcher {
private Contract order;
private BuySell side;

ParentOrderMatcher2(final Contract firstContract, final BuySell buySell) {
	this.order = firstContract;
	this.side = buySell;
}

@Override
public final boolean matches(final Object item) {
	final OrderHolder holder = (OrderHolder) item;
	final OrderNode order = holder.getOrder();
	// this.order is required here because the local order shadows the contract field.
	return OrderActions.canReparent(order, this.order, this.side);
}
}
