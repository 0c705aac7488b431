/*
 * Builds a DisconnectNotice from a stream through its package-private constructor, which reads to
 * end of input without checking required fields.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class DisconnectNoticeParser extends AbstractParser {
    public final Object parsePartialFrom(final CodedInputStream stream, final ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        return new DisconnectNotice(stream, lite, (byte) 0);
    }
}
