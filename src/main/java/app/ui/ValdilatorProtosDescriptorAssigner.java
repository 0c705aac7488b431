/*
 * Called back by Descriptors.FileDescriptor.internalBuildGeneratedFileFrom during
 * ValdilatorProtos' static initializer, once the serialized file descriptor has been built. It
 * stores the root descriptor and fills every static descriptor and FieldAccessorTable field of
 * ValdilatorProtos. Message types are picked by position: top-level ones from getMessageTypes and
 * nested ones from their parent's getNestedTypes. Each index must therefore match the order in
 * which the type is declared in the descriptor data. The tables get only descriptors and property
 * names here; message classes are bound later, when a message calls
 * ensureFieldAccessorsInitialized.
 */
package app.ui;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

final class ValdilatorProtosDescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
    
    @Override
    public final ExtensionRegistry assignDescriptors (final Descriptors.FileDescriptor root) {
        // Must come first: every later line reads the root back through getDescriptor.
        ValdilatorProtos.descriptor = root;
        // Index 0 of the top-level types; indices 0 to 17 cover the eighteen top-level messages,
        // and moving a message in the descriptor would shift every index after it.
        ValdilatorProtos.heartbeatDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(0);
        ValdilatorProtos.heartbeatTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.heartbeatDescriptor, new String[] { "SeqNo", "Id", "SenderTime", "SenderTimeZone" });
        ValdilatorProtos.chunkInfoDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(1);
        // The names are listed in field-number order, one per field, and are the suffixes of the
        // accessor methods the table looks up by reflection. For example, "MessageId" pairs with
        // ChunkInfo's getMessageId and hasMessageId, and ChunkInfo.internalGetFieldAccessorTable
        // uses this table.
        ValdilatorProtos.chunkInfoTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.chunkInfoDescriptor, new String[] { "MessageId", "ChunkIndex", "ChunkCount" });
        ValdilatorProtos.mapFieldEntryDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(2);
        ValdilatorProtos.mapFieldEntryTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.mapFieldEntryDescriptor, new String[] { "Key", "Value" });
        ValdilatorProtos.handshakeClientDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(3);
        ValdilatorProtos.handshakeClientTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.handshakeClientDescriptor, new String[] { "ClientDetails", "ClientTransportType", "CompatibilityInfo" });
        // A nested message is reached through its enclosing type's descriptor, so this line
        // depends on handshakeClientDescriptor being assigned just above.
        ValdilatorProtos.clientDetailsDescriptor = ValdilatorProtos.handshakeClientDescriptor.getNestedTypes().get(0);
        ValdilatorProtos.clientDetailsTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.clientDetailsDescriptor, new String[] { "Username", "SessionId", "ServiceType", "ServiceName", "ClientAddressDesc", "ClientAddress", "ClientAppId", "Details" });
        ValdilatorProtos.handshakeClient2Descriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(4);
        ValdilatorProtos.handshakeClient2Table = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.handshakeClient2Descriptor, new String[] { "HandshakeClient", "SessionNo", "SessionId", "ClientConnectionInfo" });
        // Depends on handshakeClient2Descriptor from two lines above.
        ValdilatorProtos.clientConnectionInfoDescriptor = ValdilatorProtos.handshakeClient2Descriptor.getNestedTypes().get(0);
        ValdilatorProtos.clientConnectionInfoTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.clientConnectionInfoDescriptor, new String[] { "RemoteHost", "RemotePort", "LocalHost", "LocalPort", "ConnStr", "ClientPublicIp" });
        ValdilatorProtos.handshakeServerDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(5);
        ValdilatorProtos.handshakeServerTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.handshakeServerDescriptor, new String[] { "UtcOffset", "DisconnectInfo", "SessionId" });
        ValdilatorProtos.sessionDisconnectDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(6);
        ValdilatorProtos.sessionDisconnectTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.sessionDisconnectDescriptor, new String[] { "SessionId" });
        ValdilatorProtos.sessionDisconnectedDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(7);
        ValdilatorProtos.sessionDisconnectedTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.sessionDisconnectedDescriptor, new String[] { "SessionNo", "DisconnectInfo" });
        ValdilatorProtos.serviceMessageDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(8);
        ValdilatorProtos.serviceMessageTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.serviceMessageDescriptor, new String[] { "SessionNo", "Message", "ChunkInfo" });
        ValdilatorProtos.serviceBroadcastDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(9);
        ValdilatorProtos.serviceBroadcastTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.serviceBroadcastDescriptor, new String[] { "SessionNos", "UserMessage", "ChunkInfo" });
        ValdilatorProtos.initServerDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(10);
        ValdilatorProtos.initServerTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.initServerDescriptor, new String[] { "ComponentInfo", "CompatibilityInfo" });
        ValdilatorProtos.initServiceDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(11);
        ValdilatorProtos.initServiceTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.initServiceDescriptor, new String[] { "ComponentInfo", "CipherInfo" });
        ValdilatorProtos.componentInfoDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(12);
        ValdilatorProtos.componentInfoTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.componentInfoDescriptor, new String[] { "Version", "SenderAddress", "ServiceType", "ServiceName" });
        ValdilatorProtos.clientMessageDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(13);
        ValdilatorProtos.clientMessageTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.clientMessageDescriptor, new String[] { "Message", "ChunkInfo" });
        ValdilatorProtos.httpPollDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(14);
        ValdilatorProtos.httpPollTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.httpPollDescriptor, new String[] { "Type", "SessionId", "Value" });
        ValdilatorProtos.compatibilityInfoDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(15);
        ValdilatorProtos.compatibilityInfoTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.compatibilityInfoDescriptor, new String[] { "Version", "ClassInfos" });
        // Depends on compatibilityInfoDescriptor, assigned just above.
        ValdilatorProtos.classInfoDescriptor = ValdilatorProtos.compatibilityInfoDescriptor.getNestedTypes().get(0);
        ValdilatorProtos.classInfoTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.classInfoDescriptor, new String[] { "ClassName", "Code" });
        ValdilatorProtos.clientDisconnectRequestDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(16);
        ValdilatorProtos.clientDisconnectRequestTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.clientDisconnectRequestDescriptor, new String[] { "DisconnectInfo" });
        // Last top-level type, index 17.
        ValdilatorProtos.disconnectInfoDescriptor = ValdilatorProtos.getDescriptor().getMessageTypes().get(17);
        ValdilatorProtos.disconnectInfoTable = new GeneratedMessage.FieldAccessorTable(ValdilatorProtos.disconnectInfoDescriptor, new String[] { "Id", "Reason", "DisconnectType", "PasswordExceptionType" });
        // Returning null tells the descriptor builder that no extension registry is needed, so no
        // data is parsed again.
        return null;
    }
}
