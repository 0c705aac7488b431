/*
 * Builds an IntListMessage by running its stream-reading constructor, which attaches any partly
 * read message to a thrown parse error.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class IntListParser extends AbstractParser {
    public final Object parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new IntListMessage(input, extensionRegistry);
    }
}
