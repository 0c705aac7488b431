/*
 * Wraps a non-null OrderInfo behind OrderHolder. A null order throws IllegalArgumentException, and
 * isEnabled reports a flag that starts as true.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfo;

public final class OrderEntry implements OrderHolder {

  private final OrderInfo order;

  private boolean enabled = true;

  public OrderEntry(long uniqueId, long orderId, OrderInfo order) {
    if (order == null) {
      throw new IllegalArgumentException();
    }
    this.order = order;
  }

  @Override
  public final OrderInfo getOrderInfo() {
    return order;
  }

  public final boolean isEnabled() {
    return enabled;
  }
}
