/*
 * Message store keyed by the order key that SleMessageUtils takes from the request. A message with
 * a blank key throws IllegalArgumentException, and the exception text quotes the message's field
 * 42.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;

public final class OrderIdStore extends MessageStore {

  public OrderIdStore() {}


  @Override
  public final String keyOf(SleMessage message) {
    String vtlId;

    if (!Values.isNotBlank(vtlId = SleMessageUtils.getKeyFromRequest(message))) {
      throw new IllegalArgumentException("no order id in message: "
          + message.getMessage().getFirstField().getString(42));
    }

    return vtlId;
  }

}
