/*
 * Shows a live, filtered view of a master order list, limited to orders CancelableMatcher accepts,
 * and lets the user cancel either the selected rows or every row shown. actionPerformed gathers
 * the orders for the chosen action and asks for Yes/No confirmation before passing them to
 * cancelOrders, which calls submitAsync on each order in turn.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

public final class CancelViewer extends ViewerPanel {
	private static final long serialVersionUID=1L;
	private static final String[] actions = new String[] { "Cancel Selected", "Cancel ALL" };
	
	public CancelViewer(EventList masterOrders) {
		super(createFilteredList(masterOrders), "Cancel Viewer", actions);
		Executors.newSingleThreadExecutor();
	}

	/**
	 * The source list is read-locked while the FilterList is built so that it cannot change
	 * mid-construction; the finally block releases the lock even if construction throws.
	 */
	private static FilterList createFilteredList(EventList list) {
		AppUtils.lockForRead(list);
		try {
			return new FilterList(list, new CancelableMatcher());
		} finally {
			AppUtils.unlockForRead(list);
		}
	}

	@Override
	public final void actionPerformed(final ActionEvent ae) {
		final String action = ae.getActionCommand();
		if (Values.equalsNullSafe(action, "Cancel Selected")) {
			final List orders = getSelectedOrders();
			if (Values.isNotEmpty(orders)) {
				if (AppUtils.confirmYesNo(this, "Cancel Confirmation", "Cancel Selected Orders?", "Cancel")) {
					cancelOrders(orders);
				}
			}
		} else if (Values.equalsNullSafe(action, "Cancel ALL")) {
			final List orders = getAllOrders();
			if (Values.isNotEmpty(orders)) {
				if (AppUtils.confirmYesNo(this, "Cancel Confirmation", "Cancel All Orders?", "Cancel")) {
					cancelOrders(orders);
				}
			}
		}
	}

	private void cancelOrders(final List orders) {
		if (Values.isNotEmpty(orders)) {
			final Iterator it = orders.iterator();
			while (it.hasNext()) {
				final OrderNode order = (OrderNode) it.next();
				order.submitAsync();
			}
		}
	}
}
