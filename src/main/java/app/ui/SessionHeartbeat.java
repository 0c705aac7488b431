/*
 * Protobuf message for a heartbeat with four fields (a sequence, a label, an interval and a note),
 * each tracked by a presence bit. The parsing constructor fills the fields from a
 * CodedInputStream, and the getters decode string fields lazily. writeTo and getSerializedSize
 * handle only the fields whose bit is set. isInitialized requires all four fields, builders are
 * TransportMessageBuilder, and SessionHeartbeatParser creates instances through the package
 * constructor.
 */
package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

@SuppressWarnings("deprecation")
public final class SessionHeartbeat extends GeneratedMessage implements RecordOrBuilder {
   /**
    * Takes the field values set by a builder, together with its unknown fields.
    */
   private SessionHeartbeat(GeneratedMessage.Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * Used only for the default instance, whose fields the static block sets.
    */
   private SessionHeartbeat() {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }
   
   public static SessionHeartbeat getDefaultInstance() {
      return defaultInstance;
   }

   private final UnknownFieldSet unknownFields;
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }
   
   /**
    * Reads tags until end of input. Each tag is the field number shifted left by three plus the
    * wire type: 8 is field 1 as a varint, 18 is field 2 length-delimited, 24 is field 3 as a
    * varint, and 34 is field 4 length-delimited. Anything else goes to the unknown-field set, and
    * a false return from parseUnknownField ends the loop.
    */
   private SessionHeartbeat(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this.initFields();
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

      try {
         boolean done = false;

         while(!done) {
            // readTag returns 0 at end of input or at a pushed limit, which is how a frame-limited
            // parse in PacketCodec stops.
            int tag = input.readTag();
            switch(tag) {
            case 0:
               done = true;
               break;
            case 8:
               this.presence |= 1;
               this.sequence = input.readInt64();
               break;
            case 18:
               this.presence |= 2;
               this.label = input.readBytes();
               break;
            case 24:
               this.presence |= 4;
               this.interval = input.readInt64();
               break;
            case 34:
               this.presence |= 8;
               this.note = input.readBytes();
               break;
            default:
               if(!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                  done = true;
               }
               break;
            }
         }
      } catch (InvalidProtocolBufferException e) {
         // A plain IOException is wrapped first, so callers see one exception type, with the
         // partly filled message attached.
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
      } finally {
         // Runs on both success and failure, so a partial message from a failed parse still holds
         // the unknown fields read so far.
         this.unknownFields = unknownFields.build();
         this.makeExtensionsImmutable();
      }

   }

   protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return ValdilatorProtos.heartbeatTable.ensureFieldAccessorsInitialized(SessionHeartbeat.class, TransportMessageBuilder.class);
   }

   public final Parser getParserForType() {
      return parser;
   }

   public static Parser parser = new SessionHeartbeatParser();
   /**
    * Presence bits are 1 sequence, 2 label, 4 interval and 8 note; a field whose bit is clear is
    * neither written nor counted in the size.
    */
   int presence;
   long sequence;

   public final boolean hasSequence() {
	   return (presence & 0x01)== 0x01;
   }

   public final long getSequence() {
      return this.sequence;
   }

   /**
    * Holds either the raw ByteString from parsing or a decoded String; the getters switch it to
    * whichever form was last requested.
    */
   Object label;

   public final boolean hasLabel() {
	   return (presence & 0x02)== 0x02;
   }

   /**
    * The String is cached only when the bytes are valid UTF-8, so invalid input is decoded again
    * on every call.
    */
   public final String getLabel() {
      Object ref = this.label;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         if(bs.isValidUtf8()) {
            this.label = s;
         }

         return s;
      }
   }

   /**
    * Converts a cached String back to bytes and caches them, so that getSerializedSize and writeTo
    * encode the string only once.
    */
   private ByteString getLabelBytes() {
      Object ref = this.label;
      if(ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.label = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   long interval;

   public final boolean hasInterval() {
	   return (presence & 0x04)== 0x04;
   }

   public final long getInterval() {
      return this.interval;
   }

   Object note;

   public final boolean hasNote() {
	   return (presence & 0x08)== 0x08;
   }

   public final String getNote() {
      Object ref = this.note;
      if(ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         String s = bs.toStringUtf8();
         if(bs.isValidUtf8()) {
            this.note = s;
         }

         return s;
      }
   }

   private ByteString getNoteBytes() {
      Object ref = this.note;
      if(ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.note = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Zeros and empty strings with no presence bits set, used before parsing and for the default
    * instance.
    */
   private void initFields() {
      this.sequence = 0L;
      this.label = "";
      this.interval = 0L;
      this.note = "";
   }

   /**
    * -1 means not yet checked, 0 means a field is missing, and 1 means all fields are present.
    */
   private byte memoizedIsInitialized = -1;

   /**
    * All four fields are required; the default instance has no bits set, so it reports false.
    */
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized != -1) {
         return isInitialized == 1;
      } else if(!this.hasSequence()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else if(!this.hasLabel()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else if(!this.hasInterval()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else if(!this.hasNote()) {
         this.memoizedIsInitialized = 0;
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   /**
    * Computes and memoizes the size first, then writes fields in field-number order, followed by
    * the unknown fields kept from parsing.
    */
   public final void writeTo(CodedOutputStream output) throws IOException {
      this.getSerializedSize();
      if((this.presence & 0x01)== 0x01) {
         output.writeInt64(1, this.sequence);
      }

      if((this.presence & 0x02)== 0x02) {
         output.writeBytes(2, this.getLabelBytes());
      }

      if((this.presence & 0x04)== 0x04) {
         output.writeInt64(3, this.interval);
      }

      if((this.presence & 0x08)== 0x08) {
         output.writeBytes(4, this.getNoteBytes());
      }

      this.getUnknownFields().writeTo(output);
   }

   private int memoizedSerializedSize = -1;

   /**
    * Cached after the first call; field values are assigned only while parsing or constructing.
    * For example, a sequence of 5 costs computeInt64Size(1, 5) = 2 bytes (one tag byte and one
    * varint byte), while any negative int64 costs 11, because negatives take ten varint bytes.
    */
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if((this.presence & 0x01)== 0x01) {
            size += CodedOutputStream.computeInt64Size(1, this.sequence);
         }

         if((this.presence & 0x02)== 0x02) {
            size += CodedOutputStream.computeBytesSize(2, this.getLabelBytes());
         }

         if((this.presence & 0x04)== 0x04) {
            size += CodedOutputStream.computeInt64Size(3, this.interval);
         }

         if((this.presence & 0x08)== 0x08) {
            size += CodedOutputStream.computeBytesSize(4, this.getNoteBytes());
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   private static final long serialVersionUID = 0L;

   protected final Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
   }

   /**
    * The library's parseFrom fails when isInitialized is false, so a heartbeat missing any of the
    * four fields is rejected.
    */
   public static SessionHeartbeat parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (SessionHeartbeat)parser.parseFrom(input);
   }

   public static TransportMessageBuilder newBuilder() {
      return TransportMessageBuilder.newBuilder();
   }

   /**
    * Starts a fresh builder and merges this message's fields into it.
    */
   private TransportMessageBuilder toBuilderImpl() {
      return TransportMessageBuilder.newBuilder().mergeFromTransport(this);
   }

   protected final Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      TransportMessageBuilder builder = new TransportMessageBuilder(ProtoSupport.parent(parent), (byte) 0);
      return builder;
   }

   public final Message.Builder toBuilder() {
      return this.toBuilderImpl();
   }

   public final Message.Builder newBuilderForType() {
      return TransportMessageBuilder.newBuilder();
   }

   private static final SessionHeartbeat defaultInstance;

   public final Message getDefaultInstanceForType() {
      return defaultInstance;
   }

   // Package-level entry points for the parser and the builder; the byte argument is ignored.
   SessionHeartbeat(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte marker) throws InvalidProtocolBufferException {
      this(input, extensionRegistry);
   }

   SessionHeartbeat(GeneratedMessage.Builder builder, byte marker) {
      this(builder);
   }

   static {
      // The no-argument constructor sets no field defaults, so initFields runs here before the
      // instance is used.
      defaultInstance = new SessionHeartbeat();		
      defaultInstance.initFields();
   }
   
   
}
