/*
 * Filters order nodes down to child orders, optionally only those that belong to one given parent.
 * A child matches when its parentOrderId equals the parent's globalSLEOrderId. With multi-parent
 * support on, a multi-leg child whose parentOrderId is blank can instead match through any leg's
 * parentOrderId.
 */
package app.ui;

import ca.odell.glazedlists.matchers.Matcher;

import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public class ChildOrderMatcher implements Matcher<OrderNode> {
   private final OrderNode parentOrder;

   /**
    * With no parent, the matcher accepts every child order.
    */
   public ChildOrderMatcher() {
      this((OrderNode)null);
   }

   public ChildOrderMatcher(OrderNode parentOrder) {
      this.parentOrder = parentOrder;
   }

   @Override
   public boolean matches(OrderNode order) {
      return isChildOf(this.parentOrder, order);
   }

   public static boolean isChildOf(OrderNode parent, OrderNode order) {
      boolean isChild = order.getOrderInfo().isChild();
      // With a null parent, the result is just the order's own child flag.
      if (parent == null) {
         return isChild;
      } else if (isChild) {
         if (!Values.equalsNullSafe(order.getOrderInfo().parentOrderId, parent.getOrderInfo().globalSLEOrderId)) {
            OrderInfo info = order.getOrderInfo();
            String parentId = parent.getOrderInfo().globalSLEOrderId;
            // with multi-parent support, a multi-leg order may belong to the parent through one of its legs
            if (Config.getUserSettings().MULTI_PARENT_ENABLED && !Values.isNotBlank(info.parentOrderId) && info.getLegInfoSize() > 1) {
               LegInfo[] legs;
               int count = (legs = info.getLegInfo()).length;

               for(int i = 0; i < count; ++i) {
                  LegInfo leg = legs[i];
                  if (Values.equalsNullSafe(parentId, leg.parentOrderId)) {
                     return true;
                  }
               }
            }

            // A child with neither a direct match nor a leg match is rejected, for example a
            // single-leg child of another parent.
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }
}
