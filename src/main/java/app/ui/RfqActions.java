package app.ui;

/**
 * The order actions of a ladder: send an order, open it in the order ticket, cancel an order.
 */
public interface RfqActions {
    void submitRfq(RfqOrderParams params);

    /**
     * The implementation opens the order ticket prefilled from params and sends nothing by itself.
     */
    void cancelRfq(RfqOrderParams params);

    void cancelOrderById(String orderId);
}
