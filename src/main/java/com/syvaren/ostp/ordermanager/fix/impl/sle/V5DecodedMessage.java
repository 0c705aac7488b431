/*
 * Holds a decoded message as its type plus an ordered list of codec records. V5MessageCodec
 * produces it from bytes and consumes it when encoding, and V5MessageComparator reads its first
 * record.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import app.ui.AppUtils;
import app.ui.Message2;
import app.ui.MessageType3;
import app.ui.SleMessageDump;

import com.caldalix.sclib.codec.Record;

import java.util.ArrayList;

public final class V5DecodedMessage {

    private final MessageType3 type;

    private final ArrayList<Record> fields;

    public V5DecodedMessage(Message2 m) {
        this(m.getType(), m.getFields());
    }

    /**
     * Builds the record list through AppUtils.createCodecList, sized by fieldCount.
     */
    public V5DecodedMessage(MessageType3 type, int fieldCount) {
        this(type, AppUtils.createCodecList(fieldCount));
    }

    /**
     * Accepts a raw ArrayList and keeps it by reference after both arguments pass
     * AppUtils.requireNonNull.
     */
    public V5DecodedMessage(MessageType3 type, ArrayList fields) {
        AppUtils.requireNonNull(type);
        AppUtils.requireNonNull((Object) fields);
        this.type = type;
        this.fields = fields;
    }

    /**
     * Reflects the live list, so records added through getFields are counted.
     */
    public final int fieldCount() {
        return this.fields.size();
    }

    public final MessageType3 getType() {
        return this.type;
    }

    public final ArrayList<Record> getFields() {
        return this.fields;
    }

    public final Record getFirstField() {
        return getField(0);
    }

    /**
     * The index is 0-based, and an out-of-range index makes ArrayList.get throw
     * IndexOutOfBoundsException; getFirstField hits this on an empty list.
     */
    public final Record getField(int index) {
        return this.fields.get(index);
    }

    /**
     * Delegates to SleMessageDump, the same dump used in encode's error log.
     */
    @Override
    public final String toString() {
        return SleMessageDump.dump(this);
    }
}
