/*
 * Decodes framed protobuf packets from byte arrays, and separately assembles a ModuleRegistry of
 * viewer factories. forEachMessage walks a buffer frame by frame, and parseRange decodes exactly
 * one frame. Both go through readPacket, which reads the frame length and type byte, parses the
 * body with the proto class for that type, and converts it into the matching Packet. The builder
 * half is configured by chained setters and then build(), which registers a factory for each
 * enabled channel.
 */
package app.ui;

import com.quarenia.vfix.FlagLabel;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;
import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import lombok.SneakyThrows;

public class PacketCodec {
   private String name;
   private Configuration2 configuration;
   private OrderSessionFactory handler;
   private FlagLabel channelOne;
   private FlagLabel channelTwo;
   private FlagLabel channelThree;

   @SneakyThrows
   public static void forEachMessage(byte[] buf, PacketHandler handler) throws InterruptedException {
      CodedInputStream inputStream = CodedInputStream.newInstance(buf);

      do {
         handler.handle(readPacket(inputStream, buf));
      } while(!inputStream.isAtEnd());

   }

   /**
    * Decodes a buffer that must hold exactly one frame.
    */
   public static Packet parse(byte[] buf) throws IOException {
      return parseRange(buf, 0, buf.length);
   }

   @SneakyThrows
   public static Packet parseRange(byte[] buf, int offset, int length) throws IOException {
      byte[] range = Arrays.copyOfRange(buf, offset, offset + length);
      CodedInputStream inputStream = CodedInputStream.newInstance(range);
      Packet packet = readPacket(inputStream, range);
      // This is the end position of the range within buf.
      int readBytes = offset + length;
      // The second clause applies only when the range runs to the end of buf.
      if(inputStream.getTotalBytesRead() != length || buf.length == readBytes && !inputStream.isAtEnd()) {
         throw new Exception(new StringBuilder("contains more than one value: ").append(Arrays.toString(buf)).toString());
      } else {
         return packet;
      }
   }

   /**
    * Reads one frame at the stream's current position. The length lookup indexes buf by
    * getTotalBytesRead, so buf must be the array the stream was created over. A limit is pushed
    * before parsing, because the protobuf parse reads until end of input and would otherwise
    * consume the frames that follow.
    */
   @SuppressWarnings("unused")
   private static Packet readPacket(CodedInputStream inputStream, byte[] buf) throws IOException {
      int remainingBytes = MessageFrameCodec.readLength(buf, inputStream.getTotalBytesRead());
      inputStream.skipRawBytes(MessageFrameCodec.getInstance().getHeaderLength());
      // Codes outside the enum throw here; NONE passes this step but has no case below, so the
      // default branch rejects it.
      MessageType messageType = MessageType.fromCode(inputStream.readRawByte());
      // The frame length includes the type byte read above.
      int offset = inputStream.pushLimit(remainingBytes - 1);
      
		GeneratedMessage messageProto;
      CodedInputStream is = inputStream;
      switch (messageType)
      {
         case INIT_SERVER:
            messageProto = Envelope3.parseFrom(is);
            break;
         case INIT_SERVICE:
            messageProto = Envelope4.parseFrom(is);
            break;
         case SERVICE_MESSAGE:
            messageProto = Record2.parseFrom(is);
            break;
         case SERVICE_BROADCAST:
            messageProto = IntListMessage.parseFrom(is);
            break;
         case SESSION_HANDSHAKE_CLIENT:
            messageProto = SessionInfo.parseFrom(is);
            break;
         case SESSION_HANDSHAKE_CLIENT2:
           messageProto = TransportInfo.parseFrom(is);
           break;
         case SESSION_HANDSHAKE_SERVER:
            messageProto = Envelope.parseFrom(is);
            break;
         case SESSION_HEARTBEAT:
            messageProto = SessionHeartbeat.parseFrom(is);
            break;
         case SESSION_DISCONNECT:
            messageProto = Label2.parseFrom(is);
            break;
         case SESSION_DISCONNECTED:
            messageProto = StreamMessage.parseFrom(is);
            break;
         case USER_HTTP_POLL:
            messageProto = TransportProto.parseFrom(is);
            break;
         case CLIENT_MESSAGE:
            messageProto = Envelope2.parseFrom(is);
            break;
         case CLIENT_DISCONNECT_REQUEST:
            messageProto = Node2.parseFrom(is);
            break;
         default:
             throw new IllegalArgumentException(new StringBuilder("unknown type: ").append(messageType).toString());
      }      
      // Must follow parsing: while the frame limit stays in place, isAtEnd reports true at the
      // frame's end, and forEachMessage would stop after one frame.
      inputStream.popLimit(offset);
      
      Packet packet;
      // Converts the parsed proto into a Packet, either through a fromProto factory or by
      // unpacking its fields into a constructor.
      switch (messageType)
      {
         case INIT_SERVER:
             Envelope3 initServer = (Envelope3) messageProto;
             ServiceId serviceId3 = ServiceId.fromProto(initServer.getHeader());
             ProtocolVersion protocolVersion = ProtocolVersion.fromProto(initServer.getBody());
            packet = new InitServerPacket(serviceId3, protocolVersion);
            break;
         case INIT_SERVICE:
             Envelope4 initService = (Envelope4) messageProto;
             ServiceId serviceId4 = ServiceId.fromProto(initService.getHeader());
            packet = new InitServicePacket(serviceId4, initService.getName());
            break;
         case SESSION_HANDSHAKE_CLIENT:
            packet = SessionHandshakeClient.fromProto((SessionInfo) messageProto);
            break;
         case SESSION_HANDSHAKE_CLIENT2:
        	// The endpoint is decoded like a SESSION_HANDSHAKE_CLIENT body; the port, the host and
        	// six option fields are copied into the confirm packet.
        	TransportInfo handshakeClient2 = (TransportInfo) messageProto;
        	SessionHandshakeClient handshakeClient = SessionHandshakeClient.fromProto(handshakeClient2.getEndpoint());
        	Integer portNumber = handshakeClient2.getPort();
        	String compression = handshakeClient2.getHost();
        	Options distributionAttributes = handshakeClient2.getOptions();
        	ConnectionInfo connection = new ConnectionInfo(distributionAttributes.getName(),
        			                                       distributionAttributes.getCount(),
        			                                       distributionAttributes.getLabel(),
        			                                       distributionAttributes.getLevel(),
        			                                       distributionAttributes.getTag(),
        			                                       distributionAttributes.getNote());
        			                                       
        	packet = new SessionHandshakeConfirm(handshakeClient, portNumber, compression, connection);
            break;
         case SESSION_HANDSHAKE_SERVER:
            Envelope SessionHandshakeServer = (Envelope) messageProto;
            // The header is optional: when it is absent, the packet gets null rather than a
            // converted header.
            packet = new SessionHandshakeServer(
            		                            SessionHandshakeServer.getId(), 
            		                            SessionHandshakeServer.hasHeader() ? DisconnectInfo.fromProto(SessionHandshakeServer.getHeader()) : null,
            		                            SessionHandshakeServer.getLabel());
            break;
         case SESSION_HEARTBEAT:
            packet = SessionHeartbeat2.fromProto((SessionHeartbeat) messageProto);
            break;
         case SESSION_DISCONNECT:
             Label2 sessionDisconnect = (Label2) messageProto;
            packet = new SessionDisconnect(sessionDisconnect.getText());
            break;
         case SESSION_DISCONNECTED:
             StreamMessage sessionDisconnected = (StreamMessage) messageProto;
             // Details are optional too and become null when absent.
             DisconnectInfo value = sessionDisconnected.hasDetails() ? DisconnectInfo.fromProto(sessionDisconnected.getDetails()) : null;
             packet = new SessionDisconnected(sessionDisconnected.getValue(), value);
            break;
         case USER_HTTP_POLL:
            packet = TransportMessage.fromProto((TransportProto) messageProto);
            break;
         case CLIENT_MESSAGE:
            packet = ClientPacket.fromProto((Envelope2) messageProto);
            break;
         case CLIENT_DISCONNECT_REQUEST:
            Node2 clientDisconnectRequest = (Node2) messageProto;
            // Unlike the two cases above, this header is converted without a presence check.
            DisconnectInfo info = DisconnectInfo.fromProto(clientDisconnectRequest.getHeader());
            packet = new DisconnectRequest(info);
            break;
         case SERVICE_BROADCAST:
           packet = ServiceBroadcastPacket.fromProto((IntListMessage) messageProto);
            break;
         case SERVICE_MESSAGE:
            packet = ServiceMessagePacket.fromProto((Record2) messageProto);
            break;
         default:
            throw new IllegalArgumentException(new StringBuilder("unknown message type: ").append(messageType).append(" - ").append(Arrays.toString(buf)).toString());
      }

      // Checks that the converter produced a packet whose getType matches the decoded type byte,
      // so a wrong pairing in either switch fails here instead of passing on a mistyped packet.
      if(messageType != packet.getType()) {
         throw new IllegalArgumentException(new StringBuilder("invalid message type: ").append(messageType).append("/").append(packet.getType()).toString());
      } else {
         return packet;
      }
   }

   /**
    * Copies key/value records into a map in list order. A repeated key keeps its first position
    * but takes the last value, and an empty list yields an empty map. Each element is cast to
    * Record, so any other element type throws ClassCastException.
    */
   public static Map toConfigMap(List pNameValue) {
      Map map = new LinkedHashMap();
      if(Values.isNotEmpty(pNameValue)) {
         Iterator iterator = pNameValue.iterator();

         while(iterator.hasNext()) {
            Record nv = (Record)iterator.next();
            map.put(nv.getKey(), nv.getValue());
         }
      }

      return map;
   }

   /**
    * Each setter only stores its value for build() and returns this, so calls can be chained.
    */
   public PacketCodec setName(String name) {
      this.name = name;
      return this;
   }

   public PacketCodec setConfiguration(Configuration2 configuration) {
      this.configuration = configuration;
      return this;
   }

   public PacketCodec setHandler(OrderSessionFactory handler) {
      this.handler = handler;
      return this;
   }

   public PacketCodec setChannelOne(FlagLabel channelOne) {
      this.channelOne = channelOne;
      return this;
   }

   public PacketCodec setChannelTwo(FlagLabel channelTwo) {
      this.channelTwo = channelTwo;
      return this;
   }

   public PacketCodec setChannelThree(FlagLabel channelThree) {
      this.channelThree = channelThree;
      return this;
   }

   /**
    * Creates the registry, then registers up to three viewer factories in the order one, two,
    * three. A supplier runs only when its channel is enabled, so factories for disabled channels
    * are never constructed.
    */
   public ModuleRegistry build() {
      ModuleRegistry factoryList = new ModuleRegistry(this.name, this.configuration);
      addChannel(() -> {
    		  return new ArchiveViewerPageProvider(handler);
      }, this.channelOne, factoryList);
      addChannel(() -> {
    	  return new AuditViewerFactory(handler);
      }, this.channelTwo, factoryList);
      addChannel(() -> {
    	  return new PositionViewerFactory(handler);
      }, this.channelThree, factoryList);
      return factoryList;
   }

   /**
    * A null channel counts as disabled; otherwise the flag decides, and the factory is titled with
    * the channel's label.
    */
   private static void addChannel(Supplier supplier, FlagLabel channel, ModuleRegistry factoryBuilder) {
      if(channel != null && channel.getFlag()) {
         factoryBuilder.register((ViewerFactory)supplier.get()).withTitle(channel.getLabel());
      }

   }
}
