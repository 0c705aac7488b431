/*
 * Parser for TextQuadMessage that passes the stream and extension registry to the message's
 * parsing constructor; AbstractParser builds its other parse methods on parsePartialFrom.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ProtoMessageParser extends AbstractParser<TextQuadMessage> {
  @Override
  public final TextQuadMessage parsePartialFrom(CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return new TextQuadMessage(input, extensionRegistry);
  }
}
