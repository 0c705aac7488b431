package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parser behind SessionInfo.PARSER; required fields are not checked here.
 */
final class ConfigParser extends AbstractParser {
    @Override
    public Object parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Each call builds a new SessionInfo from the stream and the extension registry it is
        // given.
        return new SessionInfo(input, extensionRegistry, (byte) 0);
    }
}
