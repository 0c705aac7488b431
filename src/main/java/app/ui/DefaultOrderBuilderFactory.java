package app.ui;

/**
 * Builds the order list of an order view: the order its fields describe.
 */
public final class DefaultOrderBuilderFactory implements OrderListFactory {

    @Override
    public final OrderCollection createOrderList(final OrderView2 view) {
        // Each call makes a new list bound to the given view.
        return new ViewOrderList(view);
    }
}
