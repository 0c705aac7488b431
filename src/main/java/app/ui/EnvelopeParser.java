/*
 * Parses an Envelope by passing the stream to Envelope's parsing constructor; the check for a
 * missing id is left to AbstractParser's non-partial entry points.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class EnvelopeParser extends AbstractParser {
    @Override
    public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return new Envelope(input, extensionRegistry, (byte)0);
    }
}
