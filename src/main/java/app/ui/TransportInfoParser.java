/*
 * Protobuf parser for TransportInfo that builds each message through its stream-reading
 * constructor, whose errors carry any partly read message.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class TransportInfoParser extends AbstractParser {
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new TransportInfo(input, extensionRegistry, (byte) 0);
    }
}
