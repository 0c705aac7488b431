/*
 * Exposes DisconnectReason.forNumber through the protobuf enum lookup interface.
 */
package app.ui;

import com.google.protobuf.Internal;

final class DisconnectReasonMap implements Internal.EnumLiteMap {
  @Override
  public final Internal.EnumLite findValueByNumber(int number) {
    return DisconnectReason.forNumber(number);
  }
}
