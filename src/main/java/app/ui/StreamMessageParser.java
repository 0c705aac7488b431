/*
 * Parses StreamMessage through its stream constructor, so fields read before an error stay on the
 * exception as the unfinished message.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class StreamMessageParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new StreamMessage(stream, extensionRegistry, (byte) 0);
    }
}
