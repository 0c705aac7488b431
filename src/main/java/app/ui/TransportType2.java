package app.ui;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Protobuf enum HttpPoll.Type: what an HTTP poll or stream frame (TransportProto) carries. The wire
 * number of each constant is its position.
 */
public enum TransportType2 implements ProtocolMessageEnum {
    /**
     * Declaration order sets wire numbers; append new constants only, since inserting or
     * reordering changes how existing frames decode.
     */
    STREAM,
    STREAM2,
    POLL,
    REQUEST_STREAM,
    REQUEST_POLL,
    TEST;

    public final int getNumber() {
        return ordinal();
    }

    /**
     * Returns null for a number with no constant, which the parser keeps as an unknown field.
     */
    public static TransportType2 fromNumber(final int number) {
        final TransportType2[] values = values();
        return number >= 0 && number < values.length ? values[number] : null;
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        // Indexing by ordinal assumes the descriptor lists values in declaration order.
        return getDescriptorForType().getValues().get(ordinal());
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return TransportProto.getDescriptor().getEnumTypes().get(0);
    }
}
