/*
 * Parser that produces Envelope2 messages; each call runs the Envelope2 stream-reading constructor
 * on the given coded input and does not itself check required fields.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class RecordParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return new Envelope2(codedInputStream, extensionRegistryLite, (byte) 0);
    }
}
