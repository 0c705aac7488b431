/*
 * Wraps one OrderCache: add stores each order there, getSession returns that same cache, and
 * isConnected always reports false.
 */
package app.ui;

public final class OrderQueue implements StatusSource {
    private final OrderCache queue = new OrderCache();

    public final void add(OrderNode order) {
        this.queue.addOrder(order);
    }

    @Override
    public final boolean isConnected() {
        return false;
    }

    @Override
    public final OrderCache getSession() {
        return this.queue;
    }
}
