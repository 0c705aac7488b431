/*
 * Sends and cancels orders, in arrays or singly, and resolves a clearing account from an account
 * id and venue; every operation can throw AppException.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderService {

    /**
     * Send orders.
     */
    public void sendOrders(OrderInfo[] orders) throws AppException;

    /**
     * Cancel orders.
     */
    public void cancelOrders(OrderInfo[] orders) throws AppException;

    public ClearingExchange lookupAccount(String accountId, String venue) throws AppException;

    /**
     * Sends a single order.
     */
    public void sendOrder(OrderInfo order) throws AppException;
    
}
