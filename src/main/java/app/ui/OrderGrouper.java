/*
 * Groups a list of OrderNodes by contract and buy/sell side, each group being an event list in
 * input order. Grouping happens once, in the constructor, so later changes to the input list are
 * not reflected in getGroups. getAllOrders, by contrast, copies the input list each time it is
 * called.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.obvevex.ostp.clientserver.order.ContractSideKey;

public final class OrderGrouper {
	private final List orders;
	private final Map groups=new HashMap();

	public OrderGrouper(final List orders) {
		AppUtils.requireNonEmptyCollection((Collection) orders);
		this.orders=orders;
		groupOrders();
	}

	private void groupOrders() {
		final Iterator it=orders.iterator();
		while (it.hasNext()) {
			final OrderNode order=(OrderNode) it.next();
			final ContractSideKey key=new ContractSideKey(order.getContractSource().getGlContract(), order.getBuySell());
			// This local shadows the orders field. A missing or empty group gets a fresh list, and
			// put stores the new list, or stores the existing one again, under the key.
			EventList orders=(EventList) groups.get(key);
			if (Values.isNotEmpty(orders)) orders.add(order);
			else {
				orders=new BasicEventList();
				orders.add(order);
			}
			groups.put(key, orders);
		}
	}

	public final Map getGroups() {
		return groups;
	}

	public final EventList getAllOrders() {
		final EventList list=new BasicEventList();
		for (Iterator iterator=orders.iterator(); iterator.hasNext();) {
			final OrderNode node=(OrderNode) iterator.next();
			list.add(node);
		}
		return list;
	}
}
