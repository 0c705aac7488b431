/*
 * Static helpers for decoded SLE messages: reading and stamping the session reference (field
 * 1026), the order key, the new-order marker (field 1027) and the secondary reference (field 995),
 * deriving a UTI, and generating fallback application ids. getRequestSessionRef, getOrderKey and
 * markNewOrder use only a message's first record, while setSessionRef and setSecondaryRef write
 * every record from getFields.
 */
package com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils;

import app.ui.AppUtils;
import app.ui.OrderHolder;
import app.ui.SleMessage;
import app.ui.Values;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.caldalix.sclib.codec.Record;

import java.util.UUID;

import org.slf4j.LoggerFactory;

public final class SleMessageUtils {

  static {
    LoggerFactory.getLogger(SleMessageUtils.class);
  }

  private SleMessageUtils() {
  }

  public static String getRequestSessionRef(SleMessage sleMessage) {
    final V5DecodedMessage message = sleMessage.getMessage();
    final Record fields = message.getFirstField();
    
    final String requestSessionRef = AppUtils.getStringFieldOrDefault(fields, 1026, null);
    return requestSessionRef;
  }

  public static String readSessionRef(Record fields) {
    return AppUtils.getStringFieldOrDefault(fields, 1026, null);
  }

  public static void setSessionRef(String sessionRef, V5DecodedMessage message) {
    // A blank reference leaves the records untouched.
    if (!Values.isNotBlank(sessionRef)) {
      return;
    }
    for (final Record record : message.getFields()) {
      record.setString(sessionRef, 1026);
    }
  }

  public static String getAppliIdOrOriginator(OrderHolder orderHolder) {
    final String appliId = orderHolder.getOrderInfo().clientAppliId;
    if (Values.isNotBlank(appliId)) {
      return appliId;
    } else {
      // Without a client application id, a fresh id is made on each call. For example, originator
      // "ABC" gives "VTL;ABC;" plus a random UUID, so repeated calls return different ids.
      return SleMessageUtils.newVtlId(orderHolder.getOrderInfo().originator);
    }
  }

  public static String newVtlId(String originator) {
    return "VTL;" + originator + ';' + UUID.randomUUID().toString();
  }

  public static String getUti(Record record) {
    // UTI sources in order: field 1028, then trimmed field 995, then "UTI_" plus the integer in
    // field 20025, e.g. "UTI_42".
    String uti = AppUtils.getStringFieldOrDefault(record, 1028, null);
    if (!Values.isNotBlank(uti)) {
      uti = AppUtils.getTrimmedStringField(record, 995, true);
      if (!Values.isNotBlank(uti)) {
        uti = "UTI_" + record.getInt(20025);
      }
    }
    return uti;
  }

  public static String getUtiFallback(Record record) {
    // Unlike getUti, this ignores field 1028. Its fallback checks whether field 81 and then field
    // 20025 are present, and ends in "UTI_XX" when neither exists.
    String uti = AppUtils.getTrimmedStringField(record, 995, true);
    if (!Values.isNotBlank(uti)) {
      String fallback;
      if (record.containsField(81)) {
        fallback = String.valueOf(record.getInt(81));
      } else if (record.containsField(20025)) {
        fallback = String.valueOf(record.getInt(20025));
      } else {
        fallback = "XX";
      }
      uti = "UTI_" + fallback;
    }
    return uti;
  }

  public static String getKeyFromRequest(SleMessage sleMessage) {
    final V5DecodedMessage message = sleMessage.getMessage();
    return getOrderKey(message);
  }

  public static String getOrderKey(V5DecodedMessage message) {
    final Record fields = message.getFirstField();
    String key = AppUtils.getStringFieldOrDefault(fields, 0, null);
    // Field 792 is read only when field 0 yields null, not when field 0 is merely blank.
    if (key == null) {
      key = AppUtils.getStringFieldOrDefault(fields, 792, null);
    }
    return key;
  }

  public static void markNewOrder(V5DecodedMessage message) {
    final Record fields = message.getFirstField();
    // isNewOrder tests field 1027 for this exact marker.
    fields.setString("IS_NEW_ORDER", 1027);
  }

  public static boolean isNewOrder(Record fields) {
    return Values.equalsNullSafe("IS_NEW_ORDER", fields.getString(1027));
  }

  public static void setSecondaryRef(V5DecodedMessage message, String order) {
    // A null message or a blank reference makes this a no-op.
    if (message == null || !Values.isNotBlank(order)) {
      return;
    }
    for (final Record record : message.getFields()) {
      record.setString(order, 995);
    }
  }
}
