package app.ui;

import com.obvevex.ostp.clientserver.order.OrderInfoComparator;

import java.util.Comparator;

/**
 * Orders nodes by their order info when both are present; a null on either side is ordered by
 * AppUtils.compareObjects.
 */
public final class OrderComparator implements Comparator
{
  private final OrderInfoComparator orderKey = new OrderInfoComparator();

  public final int compareOrders(OrderNode o1, OrderNode o2)
  {
    if (o1 != null && o2 != null)
    {
      return OrderInfoComparator.compareOrderInfos(o1.getOrderInfo(), o2.getOrderInfo());
    }
    else
    {
      return AppUtils.compareObjects(o1, o2);
    }
  }

  @Override
  public final int compare(Object o1, Object o2)
  {
    // Any non-OrderNode argument fails here with a ClassCastException.
    return compareOrders((OrderNode)o1, (OrderNode)o2);
  }
}
