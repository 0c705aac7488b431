package app.ui;

/**
 * Task that calls {@link OrderBookTab#dispose()} on an order book tab
 */
final class ComponentRefreshTask implements
        Runnable {
    /**
     * The task only disposes the tab; the owner argument is not kept.
     */
    private OrderBookTab component;

    /**
     * Constructor
     * @param component The tab the task acts on when executed
     */
    ComponentRefreshTask(OrderBookPanel3 owner, OrderBookTab component) {
        this.component = component;
    }

    /*
    (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
		component.dispose();
	}
}
