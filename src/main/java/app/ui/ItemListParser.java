/*
 * Parser stored in ItemList.PARSER; each call reads one ItemList from the coded stream through the
 * parsing constructor and does not itself check required fields.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ItemListParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return new ItemList(codedInputStream, extensionRegistryLite);
    }
}
