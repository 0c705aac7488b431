/*
 * Exposes the OrderInfo held by an order entry type.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public interface OrderHolder {

  public abstract OrderInfo getOrderInfo();
}
