/*
 * Maps the seven-character order status string in tag 69 to order status, order location and
 * cancel flags. Each character position carries its own code, and the methods read different
 * positions: 0 and 2–4 for the status, 4 for the location, 1 for cancels and 0 for the open check.
 * None of the methods keep state.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import app.ui.Values;

import com.obvevex.ostp.clientserver.datamodel.types.ReplyType;
import com.obvevex.ostp.clientserver.order.OrderLocation;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.caldalix.sclib.codec.Record;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SleOrderStatusParser {
  private static final Logger LOG = LoggerFactory.getLogger(SleOrderStatusParser.class);

  private SleOrderStatusParser() {
  }

  /**
   * Derives the order status from the seven-character status string in tag 69.
   */
  public static OrderStatus getOrderStatus(final V5DecodedMessage message) {
    OrderStatus boltStatus;
    final Record f1 = message.getFirstField();
    // A message without tag 69 has had no status from the market yet and is reported as sent.
    if (!f1.containsField(69)) {
      boltStatus = OrderStatus.OS_SENT;
    } else {
      final String statusStr = f1.getString(69);
      // Any length other than seven is logged and yields null, so callers must handle a null
      // status.
      if (statusStr == null || statusStr.length() != 7) {
        LOG.error("invalid statusStr: " + statusStr);
        boltStatus = null;
      } else {
        // When position 0 is '1', position 3 is checked before position 2. For example, "1002000"
        // gives filled, and "1030000" gives reject.
        if (statusStr.charAt(0) == '1') {
          if (statusStr.charAt(3) == '1') {
            boltStatus = OrderStatus.OS_BALANCE_CANCELLED;
          } else if (statusStr.charAt(3) == '2') {
            boltStatus = OrderStatus.OS_FILLED;
          } else if (statusStr.charAt(2) == '3') {
            boltStatus = OrderStatus.OS_REJECT;
          } else {
            boltStatus = OrderStatus.OS_CANCELLED;
          }
        } else if (statusStr.charAt(2) == '1' || statusStr.charAt(2) == '2') {
          boltStatus = OrderStatus.OS_CANCELLED;
        } else if (statusStr.charAt(2) == '3') {
          boltStatus = OrderStatus.OS_REJECT;
        } else if (statusStr.charAt(3) == '1') {
          boltStatus = OrderStatus.OS_WORK;
        } else if (statusStr.charAt(3) == '2') {
          boltStatus = OrderStatus.OS_FILLED;
        } else if (statusStr.charAt(4) == '3' || statusStr.charAt(4) == '0') {
          boltStatus = OrderStatus.OS_WORK;
        } else if (statusStr.charAt(4) == '1') {
          boltStatus = OrderStatus.OS_WORK;
        } else if (statusStr.charAt(4) == '4') {
          boltStatus = OrderStatus.OS_WORK;
        } else {
          boltStatus = null;
        }
      }
    }
    return boltStatus;
  }

  public static OrderLocation getOrderLocation(final Record f1) {
    final String statusStr = f1.getString(69);
    // The length must exceed four to read position 4, and a character unknown to OrderLocation
    // falls back to UNKNOWN.
    if (Values.isNotBlank(statusStr) && statusStr.length() > 4) {
      final OrderLocation orderLocation = OrderLocation.getOrderLocation(statusStr.charAt(4));
      if (orderLocation != null) {
        return orderLocation;
      }
    }
    return OrderLocation.UNKNOWN;
  }

  /**
   * A middle ack counts as a cancel when position 1 is '2' (see isCancelledStatus) or '3'; other
   * reply types always give false.
   */
  public static boolean isMiddleAckCancel(Record f1) {
    if (f1.getInt(20011) == ReplyType.MIDDLE_ACK_W_87.getNumericValue()) {
      String statusStr = f1.getString(69);
      return isCancelledStatus(f1) || Values.isNotBlank(statusStr) && statusStr.length() >= 2 && statusStr.charAt(1) == '3';
    }
    return false;
  }

  public static boolean isCancelledStatus(Record f1) {
    String statusStr = f1.getString(69);
    if (Values.isNotBlank(statusStr) && statusStr.length() >= 2 && statusStr.charAt(1) == '2') {
      return true;
    }
    return false;
  }

  public static boolean hasOpenStatus(String statusStr) {
    return Values.isNotBlank(statusStr) && statusStr.length() > 0 && statusStr.charAt(0) == '1';
  }
}
