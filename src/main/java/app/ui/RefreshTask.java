/*
 * Runnable that later calls the viewer's refreshDetails with the order and leg captured at
 * construction.
 */
package app.ui;

final class RefreshTask implements Runnable {
	private OrderNode order;
	private LegRow quote;
	private OrderDetailsPanel viewer;

	RefreshTask(OrderDetailsPanel viewer, OrderNode order, LegRow quote) {
		this.viewer = viewer;
		this.order = order;
		this.quote = quote;
	}

	@Override
	public final void run() {
		viewer.refreshDetails(order, quote);
	}
}
