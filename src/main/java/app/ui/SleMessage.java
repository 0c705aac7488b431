/*
 * Non-null wrapper around a decoded message, used as the value type of the message stores;
 * toString delegates to the wrapped message.
 */
package app.ui;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;

public final class SleMessage {

  private final V5DecodedMessage message;

  public SleMessage(V5DecodedMessage message) {
    AppUtils.requireNonNull(message);
    this.message = message;
  }

  public final V5DecodedMessage getMessage() {
    return message;
  }

  @Override
  public final String toString() {
    return message.toString();
  }
}
