/*
 * Encodes an amend or cancel event as one text value and reads it back from
 * OrderInfo.omsEventValue. buildChangeDescription compares two decoded messages field by field. It
 * produces either the bare name CANCEL or a value made of the volume, a pipe, "AMEND - " and a
 * change list. The getters then split that text at the first pipe to recover the event type, the
 * volume number and the detail.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.caldalix.sclib.codec.Record;

public final class OmsEventUtil {
    /**
     * Matched with contains, so an amend value is recognised only when this pipe-prefixed text
     * appears somewhere in it.
     */
    private static String amendPrefix = "|" + OmsEventType.AMEND.name() + " - ";
    private static String separator = "|";

    public static String getOmsEventName(OrderInfo info) {
        OmsEventType eventType = parseOmsEvent(info.omsEventValue);
        if (eventType == null) {
            return null;
        }
        return eventType.name();
    }

    public static OmsEventType getOmsEvent(OrderInfo info) {
        if (info == null) {
            return null;
        }
        return parseOmsEvent(info.omsEventValue);
    }

    private static OmsEventType parseOmsEvent(String value) {
        Object eventType = null;

        if (Values.isNotBlank(value)) {
            // Cancel must match the whole value exactly, while amend only needs the prefix inside
            // it; anything else, or a blank value, gives null.
            if (value.equals(OmsEventType.CANCEL.name())) {
                eventType = OmsEventType.CANCEL;
            } else if (value.contains(amendPrefix)) {
                eventType = OmsEventType.AMEND;
            }
        }
        return (OmsEventType) eventType;
    }

    public static String getOmsEventDetail(OrderInfo info) {
        Object detail = null;
        String value = info.omsEventValue;

        if (value == null) {
            detail = null;
        } else {
            // For "12|AMEND - Vol: 12 (10)" the detail is "AMEND - Vol: 12 (10)"; a bare "CANCEL"
            // has no pipe and is returned whole.
            int separatorIndex = value.indexOf('|');
            if (separatorIndex == -1) {
                detail = value;
            } else {
                detail = value.substring(separatorIndex + 1);
            }
        }
        return (String) detail;
    }

    // Cancel events are stored as the bare name; amend events as "<volume>|AMEND - <changes>".
    private static String buildOmsEventValue(OmsEventType eventType, int volume, String changes) {
        if (eventType == OmsEventType.CANCEL) {
            return eventType.name();
        }

        return volume + separator + eventType.name() + " - " + changes;
    }

    public static boolean hasOmsEvent(OrderInfo info) {
        if ((info != null) && (Values.isNotBlank(info.omsEventValue))) {
            return true;
        }
        return false;
    }

    public static Integer getOmsEventNumber(OrderInfo info) {
        Object number = null;
        String value = info.omsEventValue;

        if (value == null) {
            number = null;
        } else {
            // Everything before the first pipe is parsed as an int, so "12|AMEND - ..." gives 12.
            // A value with no pipe, such as "CANCEL", gives null. Text before the pipe that is not
            // an int makes parseInt throw NumberFormatException.
            int separatorIndex = value.indexOf('|');
            if (separatorIndex == -1) {
                number = null;
            } else {
                number = Integer.valueOf(Integer.parseInt(value.substring(0, separatorIndex)));
            }
        }
        return (Integer) number;
    }


    public static String buildChangeDescription(boolean amend, V5DecodedMessage oldMessage, V5DecodedMessage newMessage) {
        Record newRecord = newMessage.getFirstField();
        Record oldRecord = oldMessage.getFirstField();


        // Each appendChange call adds a part only when old and new differ, in this fixed order, so
        // the text lists each change as label, new value, then old value in brackets; old volume
        // 10 and new 12 with nothing else changed give "Vol: 12 (10)".
        if (amend) {
            StringBuilder builder = new StringBuilder();
            appendChange("Vol", Integer.valueOf(oldRecord.getInt(21)), Integer.valueOf(newRecord.getInt(21)), builder);


            appendChange("Price", AppUtils.getDoubleFieldOrDefault(oldRecord, 22, (Double) null), AppUtils.getDoubleFieldOrDefault(newRecord, 22, (Double) null), builder);


            appendChange("Trigger Price", AppUtils.getDoubleFieldOrDefault(oldRecord, 310, (Double) null), AppUtils.getDoubleFieldOrDefault(newRecord, 310, (Double) null), builder);

            appendChange("Sales Instruction", AppUtils.getStringFieldOrDefault(oldRecord, 405, (String) null), AppUtils.getStringFieldOrDefault(newRecord, 405, (String) null), builder);

            appendChange("Settlement Instruction", AppUtils.getStringFieldOrDefault(oldRecord, 407, (String) null), AppUtils.getStringFieldOrDefault(newRecord, 407, (String) null), builder);

            appendChange("Dealing Instruction", AppUtils.getStringFieldOrDefault(oldRecord, 406, (String) null), AppUtils.getStringFieldOrDefault(newRecord, 406, (String) null), builder);

            appendChange("Internal Instruction", AppUtils.getStringFieldOrDefault(oldRecord, 1180, (String) null), AppUtils.getStringFieldOrDefault(newRecord, 1180, (String) null), builder);

            appendChange("TrQty1", Integer.valueOf(oldRecord.getInt(311)), Integer.valueOf(newRecord.getInt(311)), builder);

            appendChange("TrQty2", Integer.valueOf(oldRecord.getInt(312)), Integer.valueOf(newRecord.getInt(312)), builder);


            // When no field differs, the result is still an amend value, with this placeholder as
            // its change list.
            if (builder.length() == 0) {
                builder.append("CHANGE UNKNOWN");
            }
            // The stored volume is the new message's field 21, the same value shown first in the
            // Vol part.
            return buildOmsEventValue(OmsEventType.AMEND, newRecord.getInt(21), builder.toString());
        }

        // Cancel ignores volume and change text; the value is just "CANCEL".
        return buildOmsEventValue(OmsEventType.CANCEL, 0, "Cancel");
    }

    private static void appendChange(String label, Object oldValue, Object newValue, StringBuilder builder) {
        if (!Values.equalsNullSafe(oldValue, newValue)) {
            if (builder.length() != 0) {
                builder.append(" ");
            }
            // A missing value prints as NONE, so a price added by the amend reads "Price: 101.5
            // (NONE)".
            String oldText = oldValue == null ? "NONE" : oldValue.toString();
            String newText = newValue == null ? "NONE" : newValue.toString();

            builder.append(label).append(": ").append(newText).append(" (").append(oldText).append(")");
        }
    }
}
