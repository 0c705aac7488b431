/*
 * Pairs an order lookup service with a FillProcessor built from the given sink and resolver, both
 * fixed at construction and exposed through getters.
 */
package app.ui;

public final class OrderServiceBundle {

    private final OrderFactoryService service;
    private final FillProcessor publisher;

    public OrderServiceBundle(OrderFactoryService service, OrderSink sink, AllocationResolver code) {
        this.service = service;
        this.publisher = new FillProcessor(sink, code);
    }

    public final OrderFactoryService getService() {
        return service;
    }

    public final FillProcessor getPublisher() {
        return publisher;
    }

}
