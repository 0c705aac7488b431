/*
 * An order-send builder for an exchange that cannot take orders: construction passes layout and
 * context to the parent, and any attempt to build a message fails with
 * UnsupportedOperationException.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class NoOrderExchange extends OrderSendBuilder {
  public NoOrderExchange(final ColumnLayoutSpec layout, final ExchangeContext exchangeConfiguration) {
    super(layout, exchangeConfiguration);
  }

  @Override
  protected final V5DecodedMessage buildMessage() {
    throw new UnsupportedOperationException("cannot create order with this exchange!");
  }

}
