/*
 * Holds the parts of one created order-manager connection: the client session, its message
 * handler, the order gateway and the batch handler. OrderManager keeps one from create until
 * release, and each constructor argument goes through requireNonNull.
 */
package app.ui;

class OrderManagerSession {
    final ClientSession connection;
    final OrderManagerMessageHandler handler;
    final OrderGateway3 service;
    
    private final OrderBatchHandler gateway;

    OrderManagerSession(ClientSession connection, 
            OrderManagerMessageHandler handler, 
            OrderGateway3 service,
            OrderBatchHandler batchHandler) {
        
        AppUtils.requireNonNull(connection);
        AppUtils.requireNonNull(handler);
        AppUtils.requireNonNull(service);
        AppUtils.requireNonNull(batchHandler);
        this.connection = connection;
        this.handler = handler;
        this.service = service;
        this.gateway = batchHandler;
    }

    
    public OrderBatchHandler getGateway() {
        return gateway;
    }

}
