/*
 * Supplies Label2's Parser: parsePartialFrom runs Label2's stream constructor without any
 * required-field check, which is left to AbstractParser's parseFrom.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class LabelParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new Label2(input, extensionRegistry, (byte)0);
    }
}
