/*
 * Orders decoded messages by two integer tags read from their first record: tag 965 first, then
 * tag 20005 when the first compares equal. A null message counts as -1 for both tags. compare
 * exposes this order through the raw Comparator interface.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import app.ui.AppUtils;

import com.caldalix.sclib.codec.Record;

import java.util.Comparator;

public final class V5MessageComparator implements Comparator {

    /**
     * The comparator holds no state, so this one instance can be shared.
     */
    public static final V5MessageComparator INSTANCE = new V5MessageComparator();

    public final int compareMessages(V5DecodedMessage a, V5DecodedMessage b) {
        int i = compareTag(a, b, 965);
        // Tie-break: if both messages hold the same value under tag 965, say 7, their 20005 values
        // decide the order.
        if (i == 0) {
            i = compareTag(a, b, 20005);
        }

        return i;
    }

    private int compareTag(V5DecodedMessage a, V5DecodedMessage b, int tag) {
        return AppUtils.compareInts(tagValue(a, tag), tagValue(b, tag));
    }

    /**
     * A message with no records makes getFirstField throw IndexOutOfBoundsException.
     */
    private static int tagValue(V5DecodedMessage m, int tag) {
        if (m == null) {
            return -1;
        } else {
            Record r = m.getFirstField();
            return r.getInt(tag);
        }
    }

    @Override
    public final int compare(Object a, Object b) {
        return compareMessages((V5DecodedMessage)a, (V5DecodedMessage)b);
    }
}
