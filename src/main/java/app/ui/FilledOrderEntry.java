/*
 * Wraps a non-null OrderInfo behind OrderHolder. A null order makes the constructor throw
 * IllegalArgumentException, and isEnabled reports a flag that starts as true.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public final class FilledOrderEntry implements OrderHolder {

  private final OrderInfo order;

  private boolean enabled = true;

  public FilledOrderEntry(long uniqueId, long orderId, OrderInfo order, FillInfo[] fills) {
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
