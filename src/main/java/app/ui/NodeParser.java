package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parser for Node2. It returns the message even when required fields are missing;
 * AbstractParser.parseFrom does the initialization check.
 */
final class NodeParser
    extends AbstractParser<Node2> {
  @Override
  public final Node2 parsePartialFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Failures come back as InvalidProtocolBufferException with the partial message attached.
    return new Node2(input, extensionRegistry, (byte) 0);
  }
}
