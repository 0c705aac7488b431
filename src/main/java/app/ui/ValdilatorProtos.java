package app.ui;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public final class ValdilatorProtos {
  static Descriptors.Descriptor heartbeatDescriptor;
  static GeneratedMessage.FieldAccessorTable heartbeatTable;
  static Descriptors.Descriptor chunkInfoDescriptor;
  static GeneratedMessage.FieldAccessorTable chunkInfoTable;
  static Descriptors.Descriptor mapFieldEntryDescriptor;
  static GeneratedMessage.FieldAccessorTable mapFieldEntryTable;
  static Descriptors.Descriptor handshakeClientDescriptor;
  static GeneratedMessage.FieldAccessorTable handshakeClientTable;
  static Descriptors.Descriptor clientDetailsDescriptor;
  static GeneratedMessage.FieldAccessorTable clientDetailsTable;
  static Descriptors.Descriptor handshakeClient2Descriptor;
  static GeneratedMessage.FieldAccessorTable handshakeClient2Table;
  static Descriptors.Descriptor clientConnectionInfoDescriptor;
  static GeneratedMessage.FieldAccessorTable clientConnectionInfoTable;
  static Descriptors.Descriptor handshakeServerDescriptor;
  static GeneratedMessage.FieldAccessorTable handshakeServerTable;
  static Descriptors.Descriptor sessionDisconnectDescriptor;
  static GeneratedMessage.FieldAccessorTable sessionDisconnectTable;
  static Descriptors.Descriptor sessionDisconnectedDescriptor;
  static GeneratedMessage.FieldAccessorTable sessionDisconnectedTable;
  static Descriptors.Descriptor serviceMessageDescriptor;
  static GeneratedMessage.FieldAccessorTable serviceMessageTable;
  static Descriptors.Descriptor serviceBroadcastDescriptor;
  static GeneratedMessage.FieldAccessorTable serviceBroadcastTable;
  static Descriptors.Descriptor initServerDescriptor;
  static GeneratedMessage.FieldAccessorTable initServerTable;
  static Descriptors.Descriptor initServiceDescriptor;
  static GeneratedMessage.FieldAccessorTable initServiceTable;
  static Descriptors.Descriptor componentInfoDescriptor;
  static GeneratedMessage.FieldAccessorTable componentInfoTable;
  static Descriptors.Descriptor clientMessageDescriptor;
  static GeneratedMessage.FieldAccessorTable clientMessageTable;
  static Descriptors.Descriptor httpPollDescriptor;
  static GeneratedMessage.FieldAccessorTable httpPollTable;
  static Descriptors.Descriptor compatibilityInfoDescriptor;
  static GeneratedMessage.FieldAccessorTable compatibilityInfoTable;
  static Descriptors.Descriptor classInfoDescriptor;
  static GeneratedMessage.FieldAccessorTable classInfoTable;
  static Descriptors.Descriptor clientDisconnectRequestDescriptor;
  static GeneratedMessage.FieldAccessorTable clientDisconnectRequestTable;
  static Descriptors.Descriptor disconnectInfoDescriptor;
  static GeneratedMessage.FieldAccessorTable disconnectInfoTable;
  static Descriptors.FileDescriptor descriptor;

  public static Descriptors.FileDescriptor getDescriptor() {
    return ValdilatorProtos.descriptor;
  }

  static {
      // Serialized form of valdilator.proto
      String[] descriptorData = {
            "\n\u0010valdilator.proto\u0012\nvaldilator\"R\n\tHeartbeat\u0012\r\n\u0005seqNo\u0018\u0001 \u0002(\u0003\u0012\n\n\u0002id\u0018\u0002 \u0002(\t\u0012\u0012\n\nsenderTime\u0018\u0003 \u0002(\u0003\u0012\u0016\n\u000esenderTimeZone\u0018\u0004 \u0002(\t\"F\n\tChunkInfo\u0012\u0011\n\tmessageId\u0018\u0001 \u0002(\t\u0012\u0012\n\nchunkIndex\u0018\u0002 \u0002(\u0005\u0012\u0012\n\nchunkCount\u0018\u0003 \u0002(\u0005\"+\n\rMapFieldEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0002(\t\u0012\r\n\u0005value\u0018\u0002 \u0002(\t\"\u00d4\u0004\n\u000fHandshakeClient\u0012@\n\rclientDetails\u0018\u0001 \u0002(\u000b2).valdilator.HandshakeClient.ClientDetails\u0012L\n\u0013clientTransportType\u0018\u0002 \u0002(\u000e2/.valdilator.HandshakeClient.ClientTransportType\u00128\n\u0011c",
            "ompatibilityInfo\u0018\u0003 \u0002(\u000b2\u001d.valdilator.CompatibilityInfo\u001a\u00d1\u0001\n\rClientDetails\u0012\u0010\n\busername\u0018\u0001 \u0002(\t\u0012\u0011\n\tsessionId\u0018\u0002 \u0002(\t\u0012\u0013\n\u000bserviceType\u0018\u0003 \u0002(\t\u0012\u0013\n\u000bserviceName\u0018\u0004 \u0002(\t\u0012\u0019\n\u0011clientAddressDesc\u0018\u0005 \u0002(\t\u0012\u0015\n\rclientAddress\u0018\u0006 \u0002(\t\u0012\u0013\n\u000bclientAppId\u0018\u0007 \u0002(\t\u0012*\n\u0007details\u0018\b \u0003(\u000b2\u0019.valdilator.MapFieldEntry\"\u00a2\u0001\n\u0013ClientTransportType\u0012\u0011\n\rSOCKET_SECURE\u0010\0\u0012\u0014\n\u0010WEBSOCKET_SECURE\u0010\u0001\u0012\u0015\n\u0011WEBSOCKET2_SECURE\u0010\u0002\u0012\u0019\n\u0015HTTP_STREAMING_SECURE\u0010\u0003\u0012\u001a\n\u0016HTTP_STREAMING2_",
            "SECURE\u0010\u0004\u0012\u0014\n\u0010HTTP_POLL_SECURE\u0010\u0005\"\u00cf\u0002\n\u0010HandshakeClient2\u00124\n\u000fhandshakeClient\u0018\u0001 \u0002(\u000b2\u001b.valdilator.HandshakeClient\u0012\u0011\n\tsessionNo\u0018\u0002 \u0002(\u0005\u0012\u0011\n\tsessionId\u0018\u0003 \u0002(\t\u0012O\n\u0014clientConnectionInfo\u0018\u0004 \u0002(\u000b21.valdilator.HandshakeClient2.ClientConnectionInfo\u001a\u008d\u0001\n\u0014ClientConnectionInfo\u0012\u0012\n\nremoteHost\u0018\u0001 \u0002(\t\u0012\u0012\n\nremotePort\u0018\u0002 \u0002(\u0005\u0012\u0011\n\tlocalHost\u0018\u0003 \u0002(\t\u0012\u0011\n\tlocalPort\u0018\u0004 \u0002(\u0005\u0012\u000f\n\u0007connStr\u0018\u0005 \u0002(\t\u0012\u0016\n\u000eclientPublicIp\u0018\u0006 \u0002(\t\"k\n\u000fHandshakeServer\u0012\u0011\n\tutcOffset",
            "\u0018\u0001 \u0002(\u0003\u00122\n\u000edisconnectInfo\u0018\u0002 \u0001(\u000b2\u001a.valdilator.DisconnectInfo\u0012\u0011\n\tsessionId\u0018\u0003 \u0001(\t\"&\n\u0011SessionDisconnect\u0012\u0011\n\tsessionId\u0018\u0001 \u0002(\t\"\\\n\u0013SessionDisconnected\u0012\u0011\n\tsessionNo\u0018\u0001 \u0002(\u0005\u00122\n\u000edisconnectInfo\u0018\u0002 \u0001(\u000b2\u001a.valdilator.DisconnectInfo\"^\n\u000eServiceMessage\u0012\u0011\n\tsessionNo\u0018\u0001 \u0002(\u0005\u0012\u000f\n\u0007message\u0018\u0002 \u0002(\f\u0012(\n\tchunkInfo\u0018\u0003 \u0001(\u000b2\u0015.valdilator.ChunkInfo\"i\n\u0010ServiceBroadcast\u0012\u0016\n\nsessionNos\u0018\u0001 \u0003(\u0005B\u0002\u0010\u0001\u0012\u0013\n\u000buserMessage\u0018\u0002 \u0001(\f\u0012(\n\tchunkInfo\u0018\u0003 \u0001(\u000b2\u0015.valdil",
            "ator.ChunkInfo\"x\n\nInitServer\u00120\n\rcomponentInfo\u0018\u0001 \u0002(\u000b2\u0019.valdilator.ComponentInfo\u00128\n\u0011compatibilityInfo\u0018\u0002 \u0002(\u000b2\u001d.valdilator.CompatibilityInfo\"S\n\u000bInitService\u00120\n\rcomponentInfo\u0018\u0001 \u0002(\u000b2\u0019.valdilator.ComponentInfo\u0012\u0012\n\ncipherInfo\u0018\u0002 \u0002(\t\"a\n\rComponentInfo\u0012\u000f\n\u0007version\u0018\u0001 \u0002(\t\u0012\u0015\n\rsenderAddress\u0018\u0002 \u0002(\t\u0012\u0013\n\u000bserviceType\u0018\u0003 \u0002(\t\u0012\u0013\n\u000bserviceName\u0018\u0004 \u0002(\t\"J\n\rClientMessage\u0012\u000f\n\u0007message\u0018\u0001 \u0002(\f\u0012(\n\tchunkInfo\u0018\u0002 \u0001(\u000b2\u0015.valdilator.ChunkInfo\"\u00b0\u0001\n",
            "\bHttpPoll\u0012'\n\u0004type\u0018\u0001 \u0002(\u000e2\u0019.valdilator.HttpPoll.Type\u0012\u0011\n\tsessionId\u0018\u0002 \u0001(\t\u0012\r\n\u0005value\u0018\u0003 \u0001(\f\"Y\n\u0004Type\u0012\n\n\u0006STREAM\u0010\0\u0012\u000b\n\u0007STREAM2\u0010\u0001\u0012\b\n\u0004POLL\u0010\u0002\u0012\u0012\n\u000eREQUEST_STREAM\u0010\u0003\u0012\u0010\n\fREQUEST_POLL\u0010\u0004\u0012\b\n\u0004TEST\u0010\u0005\"\u008f\u0001\n\u0011CompatibilityInfo\u0012\u000f\n\u0007version\u0018\u0001 \u0002(\t\u0012;\n\nclassInfos\u0018\u0002 \u0003(\u000b2'.valdilator.CompatibilityInfo.ClassInfo\u001a,\n\tClassInfo\u0012\u0011\n\tclassName\u0018\u0001 \u0002(\t\u0012\f\n\u0004code\u0018\u0002 \u0002(\u0012\"M\n\u0017ClientDisconnectRequest\u00122\n\u000edisconnectInfo\u0018\u0001 \u0002(\u000b2\u001a.valdilator.DisconnectInfo",
            "\"\u00a7\u0002\n\u000eDisconnectInfo\u0012\n\n\u0002id\u0018\u0001 \u0002(\t\u0012\u000e\n\u0006reason\u0018\u0002 \u0002(\t\u0012A\n\u000edisconnectType\u0018\u0003 \u0002(\u000e2).valdilator.DisconnectInfo.DisconnectType\u0012\u001d\n\u0015passwordExceptionType\u0018\u0004 \u0002(\u0005\"\u0096\u0001\n\u000eDisconnectType\u0012 \n\u001cINVALID_CREDENTIALS_SHUTDOWN\u0010\u0001\u0012\u001e\n\u001aALREADY_LOGGED_IN_SHUTDOWN\u0010\u0002\u0012\u001c\n\u0018ERROR_PROCESSING_MESSAGE\u0010\u0003\u0012\u000b\n\u0007SERVICE\u0010\u0004\u0012\f\n\bSHUTDOWN\u0010\u0005\u0012\t\n\u0005OTHER\u0010\u0006BM\n7com.acmesys.valdilator.common.message.internal.protobufB\u0010ValdilatorProtosH\u0001"
      }; 
      ValdilatorProtosDescriptorAssigner descAssigner = new ValdilatorProtosDescriptorAssigner();
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom (descriptorData,new Descriptors.FileDescriptor[]{},descAssigner);
  }
}
