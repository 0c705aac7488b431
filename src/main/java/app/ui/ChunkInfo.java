/*
 * Holds an immutable protobuf message with a string messageId and two int32 values, chunkIndex and
 * chunkCount. The stream constructor, reached through ChunkInfoParser, reads the fields and sets
 * one bit in bitFlags for each field it sees. The has* methods test those bits, and writeTo and
 * getSerializedSize emit only the flagged fields, followed by any unknown fields kept from the
 * input. messageId is kept as either a String or a ByteString and is converted lazily in whichever
 * direction a caller asks for. isInitialized and getSerializedSize cache their results, which
 * holds because no setter changes the instance after construction.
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

public final class ChunkInfo extends GeneratedMessage implements
    RecordOrBuilder {
  /**
   * Shared empty instance built by the static block; getDefaultInstance and
   * getDefaultInstanceForType both return it.
   */
  private static final ChunkInfo defaultInstance;
  /**
   * Fields whose tags the parser did not recognise; writeTo writes them back after the known
   * fields so they survive a round trip.
   */
  private final UnknownFieldSet unknownFields;
  
  public static Parser parser = new ChunkInfoParser();
  
  private ChunkInfo(final GeneratedMessage.Builder builder) {
    super(builder);
    unknownFields = builder.getUnknownFields();
  }
  
  private ChunkInfo() {
    unknownFields = UnknownFieldSet.getDefaultInstance();
  }
  
  public static ChunkInfo getDefaultInstance() {
    return ChunkInfo.defaultInstance;
  }
  
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return unknownFields;
  }
  
  /**
   * Each tag is (field number << 3) | wire type, so 10 is field 1 length-delimited (1<<3|2), 16 is
   * field 2 varint (2<<3|0) and 24 is field 3 varint (3<<3|0). readTag returns 0 at end of input,
   * which ends the loop. A field that repeats in the input overwrites the earlier value.
   */
  private ChunkInfo(final CodedInputStream input,
      final ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Sets the defaults first, so a field absent from the input reads as an empty string or 0
    // while its bit stays clear.
    initFields();
    final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
        .newBuilder();
    try {
      boolean done = false;
      while (!done) {
        final int tag;
        switch (tag = input.readTag()) {
        case 0:
          done = true;
          break;
        default:
          // parseUnknownField stores the field in unknownFields and returns false on an end-group
          // tag, which stops the loop just as end of input does.
          if (!this.parseUnknownField(input, unknownFields,
              extensionRegistry, tag)) {
            done = true;
          }
          break;
        case 10:
          this.bitFlags |= 0x1;
          // Kept as raw bytes here; UTF-8 decoding is left to getMessageId.
          this.messageId = input.readBytes();
          break;
        case 16:
          this.bitFlags |= 0x2;
          this.chunkIndex = input.readInt32();
          break;
        case 24:
          this.bitFlags |= 0x4;
          this.chunkCount = input.readInt32();
          break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers can inspect what was read before the
      // failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e.getMessage())
          .setUnfinishedMessage(this);
    } finally {
      // Runs on both success and failure, so the unfinished message still carries the unknown
      // fields gathered so far.
      this.unknownFields = unknownFields.build();
      this.makeExtensionsImmutable();
    }
  }
  
  @Override
  protected final FieldAccessorTable internalGetFieldAccessorTable() {
    // chunkInfoTable is built without classes in ValdilatorProtosDescriptorAssigner; this call
    // binds it to this class and ItemBuilder for reflective access.
    return ValdilatorProtos.chunkInfoTable.ensureFieldAccessorsInitialized(
        ChunkInfo.class, ItemBuilder.class);
  }
  
  @Override
  public final Parser getParserForType() {
    return ChunkInfo.parser;
  }
  
  /**
   * Presence bits: 0x1 messageId, 0x2 chunkIndex, 0x4 chunkCount.
   */
  int bitFlags;
  Object messageId;
  
  public final boolean hasMessageId() {
    return (this.bitFlags & 0x1) == 0x1;
  }
  
  /**
   * Caches the decoded String only when the bytes are valid UTF-8. Invalid bytes stay as a
   * ByteString, so serialization still writes the original bytes, and each call decodes them
   * again.
   */
  public final String getMessageId() {
    final Object value;
    if ((value = this.messageId) instanceof String) {
      return (String) value;
    }
    final ByteString byteString;
    final String result = (byteString = (ByteString) value)
        .toStringUtf8();
    if (byteString.isValidUtf8()) {
      this.messageId = result;
    }
    return result;
  }
  
  /**
   * Reverse of getMessageId: encodes a String once and caches the ByteString for writeTo and
   * getSerializedSize.
   */
  private ByteString getMessageIdBytes() {
    final Object value;
    if ((value = this.messageId) instanceof String) {
      final ByteString byteString = ByteString
          .copyFromUtf8((String) value);
      this.messageId = byteString;
      return byteString;
    }
    return (ByteString) value;
  }
  
  int chunkIndex;
  
  public final boolean hasChunkIndex() {
    return (this.bitFlags & 0x2) == 0x2;
  }
  
  public final int getChunkIndex() {
    return this.chunkIndex;
  }
  
  int chunkCount;
  
  public final boolean hasChunkCount() {
    return (this.bitFlags & 0x4) == 0x4;
  }
  
  public final int getChunkCount() {
    return this.chunkCount;
  }
  
  private void initFields() {
    this.messageId = "";
    this.chunkIndex = 0;
    this.chunkCount = 0;
  }
  
  /**
   * -1 means not yet computed, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  
  /**
   * All three fields are required, so a message with only messageId and chunkIndex returns false
   * and caches 0.
   */
  @Override
  public final boolean isInitialized() {
    byte isInitialized;
    if ((isInitialized = this.memoizedIsInitialized) != -1) {
      return isInitialized == 1;
    }
    if (!this.hasMessageId()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!this.hasChunkIndex()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    if (!this.hasChunkCount()) {
      this.memoizedIsInitialized = 0;
      return false;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  @Override
  public final void writeTo(final CodedOutputStream output)
      throws IOException {
    // Fills memoizedSerializedSize before any bytes are written.
    this.getSerializedSize();
    if ((this.bitFlags & 0x1) == 0x1) {
      output.writeBytes(1, this.getMessageIdBytes());
    }
    if ((this.bitFlags & 0x2) == 0x2) {
      output.writeInt32(2, this.chunkIndex);
    }
    if ((this.bitFlags & 0x4) == 0x4) {
      output.writeInt32(3, this.chunkCount);
    }
    this.getUnknownFields().writeTo(output);
  }
  
  private int memoizedSerializedSize = -1;
  
  /**
   * Each field adds its tag plus its payload. For example, messageId "abc" costs 1+1+3=5 bytes and
   * chunkIndex 5 costs 1+1=2 bytes, while a negative int32 takes a 10-byte varint, so 11 bytes.
   */
  @Override
  public final int getSerializedSize() {
    int size;
    if ((size = this.memoizedSerializedSize) != -1) {
      return size;
    }
    size = 0;
    if ((this.bitFlags & 0x1) == 0x1) {
      size += CodedOutputStream.computeBytesSize(1,
          this.getMessageIdBytes());
    }
    if ((this.bitFlags & 0x2) == 0x2) {
      size += CodedOutputStream.computeInt32Size(2, this.chunkIndex);
    }
    if ((this.bitFlags & 0x4) == 0x4) {
      size += CodedOutputStream.computeInt32Size(3, this.chunkCount);
    }
    size += this.getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = size;
    return size;
  }
  
  @Override
  protected final Object writeReplace() throws ObjectStreamException {
    return super.writeReplace();
  }
  
  private static final long serialVersionUID = 0L;
  
  public static ItemBuilder newBuilder() {
    return ItemBuilder.newItemBuilder();
  }
  
  public static ItemBuilder newBuilder(final ChunkInfo pRotoType) {
    return ItemBuilder.newItemBuilder().mergeItem(pRotoType);
  }
  
  @Override
  public final ItemBuilder toBuilder() {
    return ItemBuilder.newItemBuilder().mergeItem(this);
  }
  
  @Override
  protected final Message.Builder newBuilderForType(
      final GeneratedMessage.BuilderParent parent) {
    final ItemBuilder builder;
    return builder = new ItemBuilder(ProtoSupport.parent(parent), (byte) 0);
  }
  
  @Override
  public final Message.Builder newBuilderForType() {
    return ItemBuilder.newItemBuilder();
  }
  
  @Override
  public final Message getDefaultInstanceForType() {
    return ChunkInfo.defaultInstance;
  }
  
  // Package-level entry points for the parser and the builder; the extra argument is unused.
  ChunkInfo(final CodedInputStream input,
      final ExtensionRegistryLite extensionRegistry, final byte unused)
      throws InvalidProtocolBufferException {
    this(input, extensionRegistry);
  }
  
  ChunkInfo(final GeneratedMessage.Builder builder, final byte unused) {
    this(builder);
  }
  
  static {
    // The private constructor leaves the fields unset, so initFields fills the empty defaults
    // here.
    defaultInstance = new ChunkInfo();
    ChunkInfo.defaultInstance.initFields();
  }
}
