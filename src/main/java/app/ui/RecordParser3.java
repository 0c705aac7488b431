/*
 * Supplies Record2's Parser: parsePartialFrom runs Record2's stream constructor, which does not
 * check required fields, so callers who need that check go through parseFrom.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class RecordParser3 extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new Record2(input, extensionRegistry, (byte)0);
    }
}
