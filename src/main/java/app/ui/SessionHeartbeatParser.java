/*
 * Protobuf parser for SessionHeartbeat; parsePartialFrom builds the message straight from the
 * stream, without the required-field check that parseFrom adds.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class SessionHeartbeatParser extends AbstractParser {
   public final Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return new SessionHeartbeat(input, extensionRegistry, (byte) 0);
   }
}
