/*
 * Defines a protocol buffer message with a required int32 number (field 1), required bytes data
 * (field 2) and an optional nested ChunkInfo detail (field 3). A private constructor decodes it
 * from a stream and is reached through the static RecordParser3. RecordBuilder3 creates instances
 * through the builder constructor and writes field values and has-bits into them directly. The
 * has-bits in bitField0_ decide which fields are written, sized and treated as present, and
 * validity and size are memoized after first use.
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

public final class Record2 extends
    GeneratedMessage implements RecordOrBuilder {
  // Use Record2.newBuilder() to construct.
  private Record2(GeneratedMessage.Builder builder) {
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  private Record2() { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  private static final Record2 defaultInstance;
  public static Record2 getDefaultInstance() {
    return defaultInstance;
  }

  public Message getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Decodes fields in any order until tag 0 or until parseUnknownField returns false. Each tag is
   * the field number shifted left by 3 plus the wire type: 8 is field 1 as a varint, 18 is field 2
   * length-delimited, and 26 is field 3 length-delimited.
   */
  private Record2(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults must be set before reading, because the loop never assigns fields that are absent
    // from the input.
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
          case 8: {
            bitField0_ |= 0x00000001;
            number_ = input.readInt32();
            break;
          }
          case 18: {
            bitField0_ |= 0x00000002;
            data_ = input.readBytes();
            break;
          }
          // A field 3 that appears again on the wire is merged into the earlier value rather than
          // replacing it. The existing detail becomes a builder, the new one is merged in, and a
          // partial build is taken so that a missing required subfield does not throw here.
          case 26: {
            ItemBuilder subBuilder = null;
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
              subBuilder = detail_.toBuilder();
            }
            detail_ = (ChunkInfo) input.readMessage(ChunkInfo.parser, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeItem(detail_);
              detail_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000004;
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the partial message attached to an exception
      // still carries the unknown fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return ValdilatorProtos.serviceMessageTable
        .ensureFieldAccessorsInitialized(Record2.class, RecordBuilder3.class);
  }

  public static Parser parser = new RecordParser3();
  @Override
  public final Parser getParserForType() {
    return parser;
  }

  int bitField0_;
  // required int32 number = 1;
  int number_;
  public final boolean hasNumber() 
  {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public final int getNumber() 
  {
    return number_;
  }

  // required bytes data = 2;
  ByteString data_;
  public final boolean hasData() 
  {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public final ByteString getData() 
  {
    return data_;
  }

  // optional ChunkInfo detail = 3;
  ChunkInfo detail_;
  public final boolean hasDetail() 
  {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public final ChunkInfo getDetail() 
  {
    return detail_;
  }

  /**
   * Defaults shared by the parsing constructor and the default instance. They leave the has-bits
   * untouched, so the has* methods still report the fields as absent.
   */
  private void initFields() {
    number_ = 0;
    data_ = ByteString.EMPTY;
    detail_ = ChunkInfo.getDefaultInstance();
  }
  /**
   * -1 means not yet checked, 0 invalid and 1 valid. For example, a record with number and data
   * set but a detail lacking its own required fields caches 0.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    if (!hasNumber()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasData()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // detail is optional, so it is checked only when present; when it is present, its own required
    // fields must be set.
    if (hasDetail()) {
      if (!getDetail().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeInt32(1, number_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeBytes(2, data_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeMessage(3, detail_);
    }
    getUnknownFields().writeTo(output);
  }

  private int memoizedSize = -1;
  /**
   * Sums each present field together with its tag. For example, number 300 and 4 bytes of data
   * give (1 tag + 2 varint) + (1 tag + 1 length + 4) = 9 bytes, before detail and unknown fields
   * are added.
   */
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream.computeInt32Size(1, number_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream.computeBytesSize(2, data_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream.computeMessageSize(3, detail_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
      throws ObjectStreamException {
    return super.writeReplace();
  }

  /**
   * Rejects input that lacks number or data, because AbstractParser's parseFrom checks
   * isInitialized after the partial parse.
   */
  public static Record2 parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return (Record2) parser.parseFrom(input);
  }

  public static RecordBuilder3 newBuilder() { return new RecordBuilder3(); }
  public Message.Builder newBuilderForType() { return new RecordBuilder3(); }
  private RecordBuilder3 toBuilderImpl() {
    return new RecordBuilder3().mergeRecord(this);
  }
  public Message.Builder toBuilder() { return toBuilderImpl(); }
  @Override
  protected Message.Builder newBuilderForType(
      BuilderParent parent) {
    RecordBuilder3 builder = new RecordBuilder3(ProtoSupport.parent(parent), (byte) 0);
    return builder;
  }
  static {
    defaultInstance = new Record2();
    defaultInstance.initFields();
  }

  // Package-level entry points used by the parser and the builder.
  Record2(CodedInputStream input, ExtensionRegistryLite extensionRegistry, byte marker)
      throws InvalidProtocolBufferException {
    // The byte argument is not read; it only distinguishes these package-level constructors from
    // the private ones they call.
    this(input, extensionRegistry);
  }

  Record2(GeneratedMessage.Builder builder, byte marker) {
    this(builder);
  }

}
