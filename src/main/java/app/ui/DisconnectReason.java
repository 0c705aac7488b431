/*
 * Lists the reasons a DisconnectNotice can carry, each with a descriptor index counted from 0 and
 * a wire number counted from 1. forNumber maps wire numbers back to constants and returns null for
 * any other number, which lets the parser keep unknown values among the unknown fields.
 * getValueDescriptor uses the index to pick the matching entry of the first enum type nested in
 * the DisconnectNotice descriptor.
 */
package app.ui;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum DisconnectReason implements ProtocolMessageEnum {
  INVALID_CREDENTIALS_SHUTDOWN(0, 1),
  ALREADY_LOGGED_IN_SHUTDOWN(1, 2),
  ERROR_PROCESSING_MESSAGE(2, 3),
  SERVICE(3, 4),
  SHUTDOWN(4, 5),
  OTHER(5, 6);

  public static final int INVALID_CREDENTIALS_SHUTDOWN_VALUE = 1;
  public static final int ALREADY_LOGGED_IN_SHUTDOWN_VALUE = 2;
  public static final int ERROR_PROCESSING_MESSAGE_VALUE = 3;
  public static final int SERVICE_VALUE = 4;
  public static final int SHUTDOWN_VALUE = 5;
  public static final int OTHER_VALUE = 6;

  public final int getNumber() {
    return value;
  }

  /**
   * For example, 3 gives ERROR_PROCESSING_MESSAGE, while 0 or 7 give null.
   */
  public static DisconnectReason forNumber(int value) {
    switch (value) {
      case 1: return INVALID_CREDENTIALS_SHUTDOWN;
      case 2: return ALREADY_LOGGED_IN_SHUTDOWN;
      case 3: return ERROR_PROCESSING_MESSAGE;
      case 4: return SERVICE;
      case 5: return SHUTDOWN;
      case 6: return OTHER;
      default: return null;
    }
  }

  private static Internal.EnumLiteMap internalValueMap = new DisconnectReasonMap();

  public final Descriptors.EnumValueDescriptor getValueDescriptor() {
    return getDescriptor().getValues().get(index);
  }

  public final Descriptors.EnumDescriptor getDescriptorForType() {
    return getDescriptor();
  }

  private static Descriptors.EnumDescriptor getDescriptor() {
    return DisconnectNotice.getDescriptor().getEnumTypes().get(0);
  }

  private static final DisconnectReason[] VALUES = values();
  private final int index;
  private final int value;

  private DisconnectReason(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
