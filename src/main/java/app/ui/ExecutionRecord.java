/*
 * Pairs an order with one of its fills so a value visitor can resolve them together. The order
 * contract's exchange licsym is read and kept when the record is built.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public class ExecutionRecord implements ExchangeResolver {
   private final ExchangeLicsym licsym;
   private final OrderInfo order;
   private final FillInfo fill;

   public ExecutionRecord(OrderInfo order, FillInfo fill) {
      AppUtils.requireNonNull(order);
      // Read once, after the null check on order; getExchangeLicsym returns this stored value
      // rather than asking the contract again.
      this.licsym = order.glContract.getExchangeLicsym();
      this.order = order;
      this.fill = fill;
   }

   @Override
   public ExchangeLicsym getExchangeLicsym() {
      return this.licsym;
   }

   public OrderInfo getOrder() {
      return this.order;
   }

   public FillInfo getFill() {
      return this.fill;
   }

   @Override
   public Object resolve(ValueVisitor visitor) {
      // Double dispatch: the visitor picks its ExecutionRecord overload.
      return visitor.visit(this);
   }
}
