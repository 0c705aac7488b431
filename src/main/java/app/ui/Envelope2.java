package app.ui;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Immutable message with a required payload (field 1, bytes, bit 0x1) and an optional item (field
 * 2, ChunkInfo, bit 0x2).
 */
public final class Envelope2 extends
    GeneratedMessage
    implements RecordOrBuilder {
  // Use Envelope2.newBuilder() to construct.
  private Envelope2(GeneratedMessage.Builder<?> builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private Envelope2(boolean noInit) {
    this.unknownFields = UnknownFieldSet.getDefaultInstance();
  }

  // Entry points for RecordBuilder2 and EnvelopeParser.
  Envelope2(GeneratedMessage.Builder<?> builder, byte unused) {
    this(builder);
  }

  Envelope2(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry,
      byte unused)
      throws InvalidProtocolBufferException {
    this(input, extensionRegistry);
  }

  private static final Envelope2 defaultInstance;

  public static Envelope2 getDefaultInstance() {
    return defaultInstance;
  }

  public Envelope2 getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Tags seen here: 10 is field 1, length-delimited bytes; 18 is field 2, length-delimited
   * message. Tag 0 ends the loop, and other tags go into unknownFields.
   */
  private Envelope2(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    initFields();
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // If payload appears more than once, the last value wins.
          case 10: {
            bitField |= 0x00000001;
            payload = input.readBytes();
            break;
          }
          // If item appears more than once, the values merge through a builder instead of the last
          // one replacing the rest.
          case 18: {
            ItemBuilder subBuilder = null;
            if (((bitField & 0x00000002) == 0x00000002)) {
              subBuilder = item.toBuilder();
            }
            item = (ChunkInfo) input.readMessage(ChunkInfo.parser, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeItem(item);
              item = subBuilder.buildPartial();
            }
            bitField |= 0x00000002;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partial message travels with the exception, so callers can recover the fields read so
      // far.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.clientMessageTable
        .ensureFieldAccessorsInitialized(
            Envelope2.class, RecordBuilder2.class);
  }

  public static Parser<Envelope2> PARSER = new RecordParser();

  @Override
  public final Parser<Envelope2> getParserForType() {
    return PARSER;
  }

  int bitField;
  ByteString payload;
  public final boolean hasPayload() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  public final ByteString getPayload() {
    return payload;
  }

  ChunkInfo item;
  public final boolean hasItem() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  public final ChunkInfo getItem() {
    return item;
  }

  /**
   * Defaults used when a field is absent: an empty ByteString and ChunkInfo's default instance,
   * never null.
   */
  private void initFields() {
    payload = ByteString.EMPTY;
    item = ChunkInfo.getDefaultInstance();
  }
  /**
   * Cached result: -1 not computed, 0 false, 1 true. A missing payload fails; item is checked only
   * when present.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    if (!hasPayload()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (hasItem()) {
      if (!getItem().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }
  
  /**
   * The size is computed first so nested message lengths are already cached. Fields are written in
   * field-number order, then the unknown fields.
   */
  public final void writeTo(CodedOutputStream output)
                      throws IOException {
    getSerializedSize();
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, payload);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.writeMessage(2, item);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Cached at first call, so it is valid only because the message can't change after construction.
   */
  private int memoizedSerializedSize = -1;
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, payload);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeMessageSize(2, item);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @java.lang.Override
  protected final Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  public static Envelope2 parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static RecordBuilder2 newBuilder() { return new RecordBuilder2(); }

  private RecordBuilder2 toBuilderInternal() {
    return newBuilder().mergeFromRecord(this);
  }

  protected RecordBuilder2 newBuilderForType(
      GeneratedMessage.BuilderParent parent) {
    return new RecordBuilder2(ProtoSupport.parent(parent));
  }

  public final RecordBuilder2 toBuilder() { return toBuilderInternal(); }

  public final RecordBuilder2 newBuilderForType() { return new RecordBuilder2(); }
  
  static {
    defaultInstance = new Envelope2(true);
    defaultInstance.initFields();
  }
}
