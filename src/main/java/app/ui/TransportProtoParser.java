package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parser instance behind TransportProto.PARSER; each call builds a message through the stream
 * constructor, which may throw with a partial message attached.
 */
final class TransportProtoParser extends AbstractParser {
  @Override
  public Object parsePartialFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry
  ) throws InvalidProtocolBufferException {
    return new TransportProto(input, extensionRegistry, (byte) 0);
  }
}
